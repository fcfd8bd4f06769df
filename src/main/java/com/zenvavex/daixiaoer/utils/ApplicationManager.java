/*
 * Installs an APK file without a user prompt through a PackageInstaller session. It checks the
 * install permission, then creates and opens a full-install session, copies the file into it, and
 * commits with a broadcast intent that carries the result. Any failure along the way is thrown to
 * the caller.
 */
package com.zenvavex.daixiaoer.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 静默安装：只有拥有INSTALL_PACKAGES权限的应用才能安装，否则抛出异常
 */
public class ApplicationManager {

    private final Context context;

    public ApplicationManager(Context context) {
        this.context = context;
    }

    public void installPackage(String apkPath) throws Exception {
        if (context.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("no permission to install packages");
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // MODE_FULL_INSTALL means the session holds the whole app rather than split parts added to
        // an installed one.
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        PackageInstaller.Session session = installer.openSession(sessionId);
        // A length of -1 means the size is not known in advance. Both streams close at the end of
        // this block, before commit, which refuses a session with files still open.
        try (InputStream in = new FileInputStream(apkPath); OutputStream out = session.openWrite("app.apk", 0, -1)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // fsync forces the written bytes to storage before the stream is closed.
            session.fsync(out);
        }
        // Using sessionId as the request code keeps each install's PendingIntent distinct. The
        // result is broadcast with the action formed from the package name plus .INSTALLED.
        PendingIntent intent = PendingIntent.getBroadcast(context, sessionId, new Intent(context.getPackageName() + ".INSTALLED"), PendingIntent.FLAG_IMMUTABLE);
        session.commit(intent.getIntentSender());
    }
}
