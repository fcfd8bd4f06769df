/*
 * Replacement for com.othershe.dutil (see DUtil): downloads url into path/name over HTTP on a
 * background thread, continuing from the bytes already there with a Range request, keeps its
 * record in Db, and reports to the callback on the main thread.
 */
package com.othershe.dutil.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManger {

    private final Context context;
    private final String path;
    private final String name;
    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadCallback callback;
    private volatile boolean destroyed;

    DownloadManger(Context context, String path, String name, String url) {
        this.context = context;
        this.path = path;
        this.name = name;
        this.url = url;
    }

    public void start(DownloadCallback callback) {
        this.callback = callback;
        download();
    }

    /**
     * Stops the download of url; the file and its record stay, and a later start continues from them.
     */
    public void destroy(String url) {
        if (this.url.equals(url)) {
            destroyed = true;
        }
    }

    private void download() {
        destroyed = false;
        new Thread(() -> {
            File file = new File(path, name);
            try {
                file.getParentFile().mkdirs();
                long done = file.exists() ? file.length() : 0;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + status);
                }
                if (status == HttpURLConnection.HTTP_OK) {
                    done = 0;
                }
                final long total = done + connection.getContentLengthLong();
                save(done, total);
                post(done, total, true);
                try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[16 * 1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (destroyed) {
                            save(done, total);
                            return;
                        }
                        out.write(buffer, 0, len);
                        done += len;
                        post(done, total, false);
                    }
                }
                save(done, total);
                handler.post(() -> callback.onFinish(file));
            } catch (IOException e) {
                final String error = String.valueOf(e.getMessage());
                handler.post(() -> callback.onError(error));
            }
        }).start();
    }

    private void save(long done, long total) {
        Db.getInstance(context).saveData(new DownloadData(url, path, name, done, total));
    }

    private void post(final long done, final long total, final boolean start) {
        final float progress = total > 0 ? done * 100f / total : 0;
        handler.post(() -> {
            if (start) {
                callback.onStart(done, total, progress);
            } else {
                callback.onProgress(done, total, progress);
            }
        });
    }
}
