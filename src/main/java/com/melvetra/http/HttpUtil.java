/*
 * Sends JSON bodies by HTTPS POST and reports each outcome to an OnJsonResponse callback,
 * alongside static wrappers over NetWorkHelper's connectivity checks. jsonPost starts a background
 * thread that calls requestJsonPost. That method writes the body, reads the reply through
 * dealResponseResult and records the exchange with saveLog. It then passes code 100 or 101 to the
 * callback, either directly or on the UI thread through UIResult. The instance fields LogTYPE and
 * errTYPE choose the log type for success and failure, and the shared static timeout applies to
 * every request.
 */
package com.melvetra.http;

import android.content.Context;

import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.Statistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

public class HttpUtil {
    /**
     * The literals 100 and 101 that requestJsonPost passes to callbacks equal these two values.
     */
    public static final int request_success = 100;
    public static final int request_failure = 101;
    private static final String encode = "utf-8";
    public String LogTYPE = "4";
    public String errTYPE = "1";
    /**
     * Used as both the connect and the read timeout, each on its own, so a stalled connect
     * followed by a stalled read can wait about 6000 ms before failing.
     */
    private static int timeoutMillis = 3000;

    /**
     * Logs the string re-decoded under each pairing of GBK, UTF-8 and ISO-8859-1; the first line
     * encodes with the platform default charset.
     */
    public static void testCharset(String cs) {
        try {
            LogUtils.verbose("TestCharset", "****** getBytes() -> GBK ******/n" + new String(cs.getBytes(), "GBK"));
            LogUtils.verbose("TestCharset", "****** GBK -> UTF-8 *******/n" + new String(cs.getBytes("GBK"), "UTF-8"));
            LogUtils.verbose("TestCharset", "****** GBK -> ISO-8859-1 *******/n" + new String(cs.getBytes("GBK"), "ISO-8859-1"));
            LogUtils.verbose("TestCharset", "****** ISO-8859-1 -> UTF-8 *******/n" + new String(cs.getBytes("ISO-8859-1"), "UTF-8"));
            LogUtils.verbose("TestCharset", "****** ISO-8859-1 -> GBK *******/n" + new String(cs.getBytes("ISO-8859-1"), "GBK"));
            LogUtils.verbose("TestCharset", "****** UTF-8 -> GBK *******/n" + new String(cs.getBytes("UTF-8"), "GBK"));
            LogUtils.verbose("TestCharset", "****** UTF-8 -> ISO-8859-1 *******/n" + new String(cs.getBytes("UTF-8"), "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkHelper.isNetworkAvailable(context);
    }

    /**
     * Any exception from NetWorkHelper is logged and reported as false, unlike isNetworkAvailable
     * and isNetworkRoaming, which let it propagate.
     */
    public static boolean isMobileDataEnable(Context context) {
        boolean isMobileDataEnable = false;
        try {
            isMobileDataEnable = NetWorkHelper.isMobileDataEnable(context);
        } catch (Exception e) {
            LogUtils.error("httpUtils.isMobileDataEnable()", e.getMessage());
            e.printStackTrace();
        }
        return isMobileDataEnable;
    }

    public static boolean isWifiDataEnable(Context context) {
        boolean isWifiDataEnable = false;
        try {
            isWifiDataEnable = NetWorkHelper.isWifiDataEnable(context);
        } catch (Exception e) {
            LogUtils.error("httpUtils.isWifiDataEnable()", e.getMessage());
            e.printStackTrace();
        }
        return isWifiDataEnable;
    }

    public static boolean isNetworkRoaming(Context context) {
        return NetWorkHelper.isNetworkRoaming(context);
    }

    /**
     * Each call starts a new thread and drops the returned string, so the caller learns the
     * outcome only through onJsonResponse, which the true flag delivers on the UI thread.
     */
    public void jsonPost(final Context context, final String urlPath, final String json, final OnJsonResponse onJsonResponse) {
        new Thread() {
            @Override
            public void run() {
                requestJsonPost(context, urlPath, json, onJsonResponse, true);
            }
        }.start();
    }

    /**
     * Posts the JSON body; when the last flag is set, the callback runs on the UI thread.
     */
    public String requestJsonPost(final Context context, final String urlPath, final String json, final OnJsonResponse onJsonResponse, boolean statistics) {

        long startTime = System.currentTimeMillis();
        try {
            LogUtils.info("tags", "url--" + urlPath);
            URL url = new URL(urlPath);
            // Because of the cast, a plain http URL throws ClassCastException here and ends in the
            // catch branch with code 101.
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type", "application/json");

            OutputStream outputStream2 = conn.getOutputStream();
            // The body is encoded with the platform default charset, and the Content-Type header
            // names no charset.
            outputStream2.write(json.getBytes());
            outputStream2.flush();
            outputStream2.close();

            int responseCode = conn.getResponseCode();
            LogUtils.info("tags", "responseCode = " + responseCode);
            // Only status 200 counts as success. Any other status, 204 included, is logged with
            // errTYPE, reported as 101 with the code in the message, and the method returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String result;
                try {
                    result = dealResponseResult(inputStream);
                } finally {
                    inputStream.close();
                    conn.disconnect();
                }
                saveLog(context, LogTYPE, urlPath, json, result, startTime);
                if (onJsonResponse != null) {
                    if (statistics)
                        UIResult(context, urlPath, onJsonResponse, 100, result);
                    else
                        onJsonResponse.onJsonReceived(urlPath, 100, result);
                }
                LogUtils.info("result = " + result);

                return result;
            } else {
                saveLog(context, errTYPE, urlPath, json, responseCode + "", startTime);
                if (onJsonResponse != null) {
                    if (statistics)
                        UIResult(context, urlPath, onJsonResponse, 101, "fail code : " + responseCode);
                    else
                        onJsonResponse.onJsonReceived(urlPath, 101, "fail code : " + responseCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveLog(context, errTYPE, urlPath, json, e.getMessage(), startTime);
            if (onJsonResponse != null) {
                if (statistics)
                    UIResult(context, urlPath, onJsonResponse, 101, "fail msg : " + e.getMessage());
                else
                    onJsonResponse.onJsonReceived(urlPath, 101, "fail msg : " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Holds the whole body in memory, read in chunks of up to 1024 bytes, so a 2500-byte body
     * takes at least three reads; it is decoded with the platform default charset.
     */
    private String dealResponseResult(InputStream inputStream) {
        String resultData = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        // A read error stops the loop and is rethrown unchecked, so no partial body is returned.
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    /**
     * Requires context to be a BaseActivity, or the cast throws; runOnUiThread runs the callback
     * at once on the UI thread and otherwise queues it there.
     */
    private void UIResult(final Context context, final String url, final OnJsonResponse onJsonResponse, final int resultCode,
                          final String result) {
        BaseActivity mActivity = (BaseActivity) context;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onJsonResponse.onJsonReceived(url, resultCode, result);
            }
        });
    }

    public class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * The end time is taken when this is called, so the logged span runs from just before the URL
     * is parsed until the reply is read or the failure is caught.
     */
    public void saveLog(Context context, String type, String url, String request, String response, long startTime) {
        Statistics.saveLog(context, type, url, request, response, startTime, System.currentTimeMillis());
    }
}
