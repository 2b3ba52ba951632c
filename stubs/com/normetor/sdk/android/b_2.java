// Stand-in for the JuheAPI SDK's request call (com.normetor.sdk.android.b_2): one HTTP request on
// its own thread; the callback runs on the caller's Looper, onFinish last.
package com.normetor.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2 {

    public static void a(Context ctx, int apiId, final String url, final String method, final d params,
            final a_2 callback) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        if (c.openId != null && params != null && !params.params.containsKey("key")) {
            params.a("key", c.openId);
        }
        new Thread("JuheRequest") {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                Throwable error = null;
                try {
                    boolean get = "get".equalsIgnoreCase(method);
                    String query = params == null ? "" : params.toQuery();
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url)
                            .openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(get ? "GET" : "POST");
                    if (!get) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) != -1) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    body = buf.toString("UTF-8");
                    conn.disconnect();
                } catch (Exception e) {
                    error = e;
                }
                final int code = status;
                final String content = body;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null && code >= 200 && code < 300) {
                            callback.onSuccess(code, content);
                        } else {
                            callback.onFailure(code, failure != null ? failure.getMessage() : content, failure);
                        }
                        callback.onFinish();
                    }
                });
            }
        }.start();
    }
}
