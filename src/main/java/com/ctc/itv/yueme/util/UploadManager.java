package com.ctc.itv.yueme.util;

import android.os.Handler;

import com.galdarix.library.common.io.CloseUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Uploads a file as a multipart form, off the main thread; the handler gets what 6 (done) or 7 (failed). */
public class UploadManager {
    public static final int UPLOAD_DONE = 6;
    public static final int UPLOAD_FAILED = 7;
    private final Handler handler;

    private UploadManager(Handler handler) {
        this.handler = handler;
    }

    public static UploadManager with(Handler handler) {
        return new UploadManager(handler);
    }

    public void upload(final File file, final String fieldName, final String url, final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = post(file, fieldName, url, params);
                handler.sendEmptyMessage(ok ? UPLOAD_DONE : UPLOAD_FAILED);
            }
        }, "upload").start();
    }

    static boolean post(File file, String fieldName, String url, Map<String, String> params) {
        String boundary = "----tywg" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == 200;
        } catch (Exception e) {
            LogUtil.e("upload failed: " + e);
            return false;
        } finally {
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
