/*
 * Sends blocking HTTP POST, DELETE, PUT and GET requests through Apache HttpClient and returns the
 * response body as a UTF-8 string. Each public method builds its request, copies every header
 * entry from the map, attaches URL-encoded form parameters for POST and PUT, then runs it on a
 * fresh DefaultHttpClient configured by getHttpParams. Only a status of exactly 200 yields a body;
 * any other status returns an empty string, and I/O errors propagate to the caller. The POST path
 * also copies the first "accessToken" response header into the shared SessionStore.accessToken.
 * Each client's connection manager is shut down in a finally block, so no client is reused between
 * calls.
 */
package com.melvetra.http;

import com.melvetra.config.SessionStore;
import com.melvetra.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetworkUtil {
    /**
     * Used for both the connect wait and the socket read wait, so a call can wait up to 5 s to
     * connect and then up to 5 s between incoming data packets.
     */
    private final int timeoutMillis = 5000;
    /**
     * Only this exact status reads the body; a 201 or 204 response also returns an empty string.
     */
    private final int http_200 = 200;
    private final String TAG = "NetworkUtil ";

    /**
     * A null or empty headerMap adds no headers, and null parameters send no body; an empty list
     * still sends an empty form entity.
     */
    public String requestPost(String url, Map<String, String> headerMap, List<BasicNameValuePair> parameters) throws Exception {
        LogUtils.info("dawn",TAG + " request post");
        HttpPost httpPost = new HttpPost(url);
        LogUtils.info("dawn",TAG + " url = " + url);
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                httpPost.addHeader(entry.getKey(), entry.getValue());
                LogUtils.info("dawn",TAG + "header key = " + entry.getKey() + " header value = " + entry.getValue());
            }
        }
        if (parameters != null) {
            LogUtils.info("dawn",TAG + "body = " + parameters.toString());
            // Encodes the pairs as application/x-www-form-urlencoded, e.g. [a=1, b=x y] becomes
            // a=1&b=x+y.
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
            httpPost.setEntity(formEntity);
        }
        BasicHttpParams httpParams = getHttpParams();
        // A new client per call means no connection pooling or cookie sharing across calls.
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        try {
            HttpResponse execute = defaultHttpClient.execute(httpPost);
            //获取response中的accessToken供后期使用
            try {
                // Header-name matching is case-insensitive, and only the first match is kept; if
                // none is present the previously stored token stays in SessionStore.
                Header[] headers = execute.getHeaders("accessToken");
                if (headers!=null&&headers.length>0){
                    SessionStore.accessToken=headers[0].getValue();
                }
            } catch (Exception e) {
                // Swallowed so a token problem never stops the body from being returned.
                e.printStackTrace();
            }

            // Read after the token capture, so a token is stored even when the status is not 200.
            int statusCode = execute.getStatusLine().getStatusCode();
            LogUtils.info("dawn",TAG + "status code = " + statusCode);
            String content = "";
            if (http_200 == statusCode) {
                HttpEntity entity = execute.getEntity();
                // The "utf-8" charset applies only when the response Content-Type declares none.
                content = EntityUtils.toString(entity, "utf-8");
                LogUtils.info("dawn",TAG + "result content = " + content);
            }

            return content;
        } finally {
            // Shutting down releases the connection, which is why the body is fully read inside
            // the try before returning.
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends no body and, unlike the POST path, does not capture an accessToken header.
     */
    public String requestDelete(String url, Map<String, String> headerMap) throws Exception {
        LogUtils.info("dawn",TAG + " request delete");
        HttpDelete httpDelete = new HttpDelete(url);
        LogUtils.info("dawn",TAG + " url = " + url);
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                httpDelete.addHeader(entry.getKey(), entry.getValue());
                LogUtils.info("dawn",TAG + "header key = " + entry.getKey() + " header value = " + entry.getValue());
            }
        }
        BasicHttpParams httpParams = getHttpParams();
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        try {
            HttpResponse execute = defaultHttpClient.execute(httpDelete);
            int statusCode = execute.getStatusLine().getStatusCode();
            LogUtils.info("dawn",TAG + "status code = " + statusCode);
            String content = "";
            if (http_200 == statusCode) {
                HttpEntity entity = execute.getEntity();
                content = EntityUtils.toString(entity, "utf-8");
                LogUtils.info("dawn",TAG + "result content = " + content);
            }

            return content;
        } finally {
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Same flow as requestPost, but without the accessToken capture.
     */
    public String requestPut(String url, Map<String, String> headerMap, List<BasicNameValuePair> parameters) throws Exception {
        LogUtils.info("dawn",TAG + " request put");
        HttpPut httpPut = new HttpPut(url);
        LogUtils.info("dawn",TAG + " url = " + url);
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                httpPut.addHeader(entry.getKey(), entry.getValue());
                LogUtils.info("dawn",TAG + "header key = " + entry.getKey() + " header value = " + entry.getValue());
            }
        }
        if (parameters != null) {
            LogUtils.info("dawn",TAG + "body = " + parameters.toString());
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters, "utf-8");
            httpPut.setEntity(formEntity);
        }
        BasicHttpParams httpParams = getHttpParams();
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        try {
            HttpResponse execute = defaultHttpClient.execute(httpPut);
            String content = "";
            int statusCode = execute.getStatusLine().getStatusCode();
            LogUtils.info("dawn",TAG + "status code = " + statusCode);
            if (http_200 == statusCode) {
                HttpEntity entity = execute.getEntity();
                content = EntityUtils.toString(entity, "utf-8");
                LogUtils.info("dawn",TAG + "result content = " + content);
            }
            return content;
        } finally {
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Query parameters must already be encoded into url, since no entity is attached.
     */
    public String requestGet(String url, Map<String, String> headerMap) throws Exception {
        LogUtils.info("dawn",TAG + " request get");
        HttpGet httpGet = new HttpGet(url);
        LogUtils.info("dawn",TAG + " url = " + url);
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                httpGet.addHeader(entry.getKey(), entry.getValue());
                LogUtils.info("dawn",TAG + "header key = " + entry.getKey() + " header value = " + entry.getValue());
            }
        }
        BasicHttpParams httpParams = getHttpParams();
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        try {
            HttpResponse execute = defaultHttpClient.execute(httpGet);
            int statusCode = execute.getStatusLine().getStatusCode();
            LogUtils.info("dawn",TAG + "status code = " + statusCode);
            String content = "";
            if (http_200 == statusCode) {
                HttpEntity entity = execute.getEntity();
                content = EntityUtils.toString(entity, "utf-8");
                LogUtils.info("dawn",TAG + "result content = " + content);
            }

            return content;
        } finally {
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Built fresh on every call, setting both timeouts from timeoutMillis.
     */
    private BasicHttpParams getHttpParams() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
        return httpParams;
    }
}
