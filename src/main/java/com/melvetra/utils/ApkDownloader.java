package com.melvetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK while the screen waits, then hands it to the package installer.
 */
public class ApkDownloader {
    private final Context context;
    private final String url;
    private final Activity activity;

    public ApkDownloader(Context context, String url, Activity activity) {
        this.context = context;
        this.url = url;
        this.activity = activity;
    }

    public void startDownload() {
        ProgressDialogUtils.show(activity, "正在下载", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtils.dismiss();
                        if (apk == null) {
                            LogUtils.error("ApkDownloader", "download failed: " + url);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /** The APK in the app's cache, or null when the download fails. */
    private File download() {
        File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir(), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            if (conn.getResponseCode() != 200) return null;
            InputStream in = conn.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(apk);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                out.close();
                in.close();
                return apk;
            } finally {
                try { if (out != null) out.close(); } catch (Exception ignored) {}
                try { in.close(); } catch (Exception ignored) {}
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
