/*
 * Checks a server for a newer build of the running app, shows an optional or a blocking update
 * dialog, downloads the offered APK with DUtil and installs it once its package name and
 * signatures match the installed app. One shared instance holds the activity, both dialogs and
 * their views, the download builder and the cache path. setActivity must come first, and each
 * updateApp call runs init before asking RetrofitService.getUpdate with the package name, version
 * code and channel. The model number passed along picks the outcome: 2 fills the forced dialog,
 * any other value the optional one, and only 0 toasts when no update is offered. A reply without
 * an update also clears the download records and the cache folder, while download callbacks drive
 * setProgress and Destroy dismisses the dialogs and stops recorded downloads.
 */
package com.zenvavex.daixiaoer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.download.DBuilder;
import com.othershe.dutil.download.DownloadManger;
import com.othershe.dutil.utils.Utils;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.DownLoadBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UpdateUtils {

    /**
     * Optional dialog: its ignore link dismisses it, and it keeps the default cancel behaviour for
     * outside touches and the back key.
     */
    private AlertDialog updateDialog;
    /**
     * Blocking dialog: outside touches and the back and settings keys are swallowed and its ignore
     * link is hidden, so only the update button acts.
     */
    private AlertDialog forceDialog;

    private TextView update_title;
    private LinearLayout update_progress;
    private TextView update_ignore;
    private Button update_btn;

    private TextView force_title;
    private LinearLayout force_progress;
    private TextView force_ignore;
    private Button force_btn;

    /**
     * Cache folder that APKs download into; a reply with no update deletes the files directly
     * inside it.
     */
    private String path;

    /**
     * Set by the first downloadApk call; while it is still null, Destroy skips stopping downloads.
     */
    private DownloadManger downloadManger;
    private DBuilder dBuilder;

    /**
     * Created on the first getInstance call and kept in a static field, so the activity, dialogs
     * and views it holds carry over from one call to the next.
     */
    private static UpdateUtils utils;

    private Activity activity;

    /**
     * Application context taken from the activity; used for resources, preferences, package
     * queries, the download database and starting the installer, while the dialogs are built on
     * the activity itself.
     */
    private Context mContext;

    public static UpdateUtils getInstance() {
        if (utils == null) {
            utils = new UpdateUtils();
        }
        return utils;
    }

    /**
     * Must run before any updateApp call, since init and the checks read both fields; a null
     * activity throws here.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * Must run after setActivity; it rebuilds both dialogs and the download builder on every
     * update check, replacing the earlier views, unless one of them is on screen: then both stay,
     * so the checks below see it showing. Destroy takes them off with their activity.
     */
    private void init() {
        // Both dialogs are created together, so a non-null updateDialog means forceDialog exists
        // as well.
        if (updateDialog != null && (updateDialog.isShowing() || forceDialog.isShowing())) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //缓存路径
        path = SDCardUtils.getSDCardPrivateCacheDir(mContext) + "/app/";
        // The builder only receives the folder here; downloadApk sets the file name and url for
        // each download.
        dBuilder = DUtil.init(mContext).path(path);
        updateDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View updateView = layoutInflater.inflate(R.layout.update_dialog, null);
        update_title = updateView.findViewById(R.id.update_title);
        update_progress = updateView.findViewById(R.id.progress_bar);
        update_btn = updateView.findViewById(R.id.update_btn);
        update_ignore = updateView.findViewById(R.id.update_ignore);
        update_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        update_title.setText(mContext.getResources().getString(R.string.update_title_2));
        updateDialog.setView(updateView);

        forceDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        forceDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the key, so back and settings never close the forced dialog; all
        // other keys pass through.
        forceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_SETTINGS; //拦截返回键和设置键
            }
        });
        View forceView = layoutInflater.inflate(R.layout.update_dialog, null);
        force_title = forceView.findViewById(R.id.update_title);
        force_progress = forceView.findViewById(R.id.progress_bar);
        force_btn = forceView.findViewById(R.id.update_btn);
        force_ignore = forceView.findViewById(R.id.update_ignore);
        force_title.setText(mContext.getResources().getString(R.string.update_title));
        // With the ignore link gone, the update button is the only way out of the forced dialog.
        force_ignore.setVisibility(View.GONE);
        forceDialog.setView(forceView);
    }

    /**
     * Manual check: model 0 skips the once-a-day limit and the showing checks, and it is the only
     * model that toasts when no update is offered.
     */
    public void updateApp() {
        init();
        umUpdateApp(mContext, 0);
    }

    public void updateApp(int code) {
        init();

        // Code 301 takes the forced path; any other value takes the automatic one, which is
        // limited to once per calendar day.
        if (code == 301) {
            force();
        } else {
            automatic();
        }
    }

    private void automatic() {
        // UPDATE_KEY holds the time of the last reply that offered an optional update; if that
        // falls on today's date nothing is sent. Example: the default 0 formats to a date in 1969
        // or 1970, never today, so the first check goes ahead.
        if (!compareDifference(ShareDataUtils.getLong(mContext, Constant.UPDATE_KEY, 0))) {
            if (!updateDialog.isShowing()) {
                umUpdateApp(mContext, 1);
            }
        }
    }

    private void force() {
        // No request is sent while the forced dialog is already on screen.
        if (!forceDialog.isShowing()) {
            umUpdateApp(mContext, 2);
        }
    }

    private void umUpdateApp(final Context context, final int model) {
        String channel = getUmChannel(context);
        updateApp(context, channel, model);
    }

    //获取渠道
    public String getUmChannel(Context context) {
        // Stays empty if the package lookup fails; updateApp then sends default_channel instead.
        String channelName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    private void updateApp(final Context context, String channel_key, final int model) {
        try {
            String package_name = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(package_name, 0);
            int versionCode = packInfo.versionCode;

            String channel = TextUtils.isEmpty(channel_key) ? "default_channel" : channel_key;
            // A success reply counts as an update only with code 200 and a DownLoadBean; every
            // other success reply is handled as no update, and onFailure does nothing, so a failed
            // request shows nothing.
            RetrofitService.getInstance().getUpdate(package_name, versionCode, channel, new CallBack() {
                @Override
                public <T> void onSucess(int code, String msg, T object) {
                    if (code == 200 && object instanceof DownLoadBean) {
                        final DownLoadBean bean = (DownLoadBean) object;

                            // Each reply binds the button anew, so a tap downloads the version and
                            // url from the latest reply.
                            if (model == 2) {
                                force_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        downloadApk(context, bean.getVersion(), bean.getUrl());
                                    }
                                });
                                if (!forceDialog.isShowing()) {
                                    forceDialog.show();
                                }
                            } else {
                                update_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        downloadApk(context, bean.getVersion(), bean.getUrl());
                                    }
                                });
                                // The time is saved when the reply arrives, so manual checks with
                                // model 0 also start the daily limit that automatic uses.
                                ShareDataUtils.setLong(context, Constant.UPDATE_KEY, System.currentTimeMillis());
                                if (!updateDialog.isShowing()) {
                                    updateDialog.show();
                                }
                            }
                    } else {
                        if(model == 0) {
                            Toast.makeText(context, "已经是最新的版本，无需更新.", Toast.LENGTH_SHORT).show();
                        }

                        // Each stored download record is deleted, keyed by its url, in a
                        // background task of its own.
                        final List<DownloadData> list = Db.getInstance(context).getAllData();
                        for (final DownloadData data : list) {
                            ThreadUtils.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Db.getInstance(context).deleteData(data.getUrl());
                                }
                            });
                        }
                        ThreadUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Only direct children of path are deleted; listFiles returns null
                                // when the folder is missing, which ends the task.
                                File file = new File(path);
                                File[] files = file.listFiles();
                                if (files == null || files.length == 0) {
                                    return;
                                }
                                for (int i = 0; i < files.length; i++) {
                                    files[i].delete();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String error) {

                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the running app's own package cannot be found; in that case no
            // request is sent.
            e.printStackTrace();
        }
    }


    /**
     * The shared builder is reused and the file is named from the version number, so version 12
     * becomes 12.apk inside path.
     */
    private void downloadApk(final Context context, int name, final String url) {
        dBuilder.name(name + ".apk");
        dBuilder.url(url);

        // build replaces any earlier manager, so Destroy later acts through the last one built.
        downloadManger = dBuilder.build();
        // A progress of -1 is below 100, so this hides the button and shows the bar on whichever
        // dialog is showing, before any callback arrives.
        setProgress(-1l, -1l, -1);
        downloadManger.start(new DownloadCallback() {
            @Override
            public void onStart(long currentSize, long totalSize, float progress) {
                setProgress(currentSize, totalSize, progress);
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress) {
                setProgress(currentSize, totalSize, progress);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish(final File file) {
                // Installs only when the archive parses, names this package and carries identical
                // signatures; otherwise its record and file are removed in the background.
                if (isSignedLikeThisApp(context, file.getAbsolutePath())) {
                    installApk(context, file.getAbsolutePath());
                } else {
                    ThreadUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Db.getInstance(context).deleteData(url);
                            file.delete();
                        }
                    });
                }
                // Progress 100 brings back the button on the showing dialog with its install
                // label, whether or not the file was accepted.
                setProgress(0, 0, 100);
            }

            @Override
            public void onWait() {
            }

            @Override
            public void onError(String error) {
                // A failed download stops; the button comes back, so a tap tries the url again.
                update_btn.setVisibility(View.VISIBLE);
                update_ignore.setVisibility(View.VISIBLE);
                update_progress.setVisibility(View.GONE);
                force_btn.setVisibility(View.VISIBLE);
                force_progress.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Only dialogs that are currently showing change; at 100 or more the bar is swapped for the
     * button, below that the bar is shown. Example: 512 of 1024 bytes at 50.0 sets the bar to 50
     * and the text to the two formatted sizes followed by 50.0%.
     */
    private void setProgress(long currentSize, long totalSize, float progress) {
        if (updateDialog.isShowing()) {
            if (progress >= 100) {
                update_btn.setVisibility(View.VISIBLE);
                update_btn.setText("安装");
                update_progress.setVisibility(View.GONE);
            } else {
                // The progress layout must hold the ProgressBar as child 0 and the TextView as
                // child 1; the float is truncated to an int for the bar.
                update_btn.setVisibility(View.GONE);
                // Only the optional dialog hides its ignore link while downloading; init has
                // already hidden the forced dialog's link.
                update_ignore.setVisibility(View.GONE);
                update_progress.setVisibility(View.VISIBLE);
                ((ProgressBar) update_progress.getChildAt(0)).setProgress((int) progress);
                ((TextView) update_progress.getChildAt(1))
                        .setText(Utils.formatSize(currentSize)
                                + " / "
                                + Utils.formatSize(totalSize) + "--------" + progress + "%");
            }
        }
        // Checked separately rather than as an else, so if both dialogs are showing, both are
        // updated.
        if (forceDialog.isShowing()) {
            if (progress >= 100) {
                force_btn.setVisibility(View.VISIBLE);
                force_btn.setText("安装");
                force_progress.setVisibility(View.GONE);
            } else {
                force_btn.setVisibility(View.GONE);
                force_progress.setVisibility(View.VISIBLE);
                ((ProgressBar) force_progress.getChildAt(0)).setProgress((int) progress);
                ((TextView) force_progress.getChildAt(1))
                        .setText(Utils.formatSize(currentSize)
                                + " / "
                                + Utils.formatSize(totalSize) + "--------" + progress + "%");
            }
        }
    }

    /**
     * Returns false for an archive that cannot be parsed, has no signatures or belongs to another
     * package; otherwise Arrays.equals compares the installed and archive signature arrays element
     * by element, in order.
     */
    private boolean isSignedLikeThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(final Context context, final String installPath) {

        try {
            ApplicationManager am = new ApplicationManager(context);
            am.installPackage(installPath);
        } catch (Exception e) {
            e.printStackTrace();
            //静默安装失败跳转系统安装器
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context passed in is the application context rather
            // than an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                install.setDataAndType(
                        Uri.parse("file://" + installPath),
                        "application/vnd.android.package-archive");
                context.startActivity(install);
            } catch (Exception e1) {


                try {
                    e1.printStackTrace();
                    install.setDataAndType(Uri.parse(installPath),
                            "application/vnd.android.package-archive");
                    context.startActivity(install);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }
    }


    /**
     * 判断时间戳与当前时间是否为同一天
     *
     * @param oldTime
     */
    private boolean compareDifference(long oldTime) {
        // Compares yyyy-MM-dd strings in the device's default time zone, so 23:59 and 00:01 the
        // next day count as different days.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String oldDate = dateFormat.format(new Date(oldTime));
        String date = dateFormat.format(new Date());

        return oldDate.equals(date);
    }


    /**
     * Takes the dialogs off, then stops every recorded download on background threads; the latter
     * does nothing if no download was ever started in this instance.
     */
    public void Destroy() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            forceDialog.dismiss();
        }
        if (null != downloadManger) {
            final List<DownloadData> list = Db.getInstance(mContext).getAllData();
            for (final DownloadData data : list) {
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // downloadManger is checked again when the task actually runs, not only
                        // when it was queued.
                        if (null != downloadManger) {
                            downloadManger.destroy(data.getUrl());
                        }
                    }
                });
            }
        }
    }
}
