/*
 * Base for classes that send JSON requests over the shared Volley queue and hand results back to a
 * Handler as Messages. A subclass builds a URL and calls sendGetRequest or sendPostRequest with
 * its own listeners. Its error listener calls responseError, which turns the VolleyError into a
 * numeric code with parseError and posts it; success results go through sendMsg with code 0. Each
 * Message carries the response type in what, the code in arg2 and the payload in obj.
 */
package com.meldelin.app.lib.common.manager;

import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.meldelin.app.lib.common.net.VolleyUtil;
import com.meldelin.app.lib.common.service.CommonSharedPreference;
import com.meldelin.app.lib.common.util.LogUtil;
import com.meldelin.app.lib.common.util.WifiUtils;

import org.json.JSONObject;

public abstract class BaseManager {
    private static final String TAG = BaseManager.class.getSimpleName();
    /**
     * Receives every result message; it may be null, and then sendMsg drops each message with a
     * warning.
     */
    private Handler handler;
    private Gson gson;
    /** 是否启用本地缓存 */
    private boolean isEnableDBCache = true;
    /** 网络请求超时时间 */
    public static final int HTTP_REQUEST_TIMEOUT_LONG = 40000;
    /**
     * These codes are kept as strings and turned into ints by parseError; each is below
     * Integer.MAX_VALUE, so the parse cannot overflow.
     */
    public static final String VOLLEY_RETURN_CODE_CONNECTION_SERVER_ERROR = "20010092";//连接服务器失败
    public static final String VOLLEY_RETURN_CODE_AUTH_FAIL_ERROR = "20010093";//身份验证失败
    public static final String VOLLEY_RETURN_CODE_PARSE_ERROR = "20010094";//反序列化失败时调用
    public static final String VOLLEY_RETURN_CODE_SERVER_ERROR = "20010095";//服务器反应错误
    public static final String VOLLEY_RETURN_CODE_TIMEOUT = "20010096";//网络请求超时
    public static final String VOLLEY_RETURN_CODE_NETWORK_ERROR = "20010097";//与服务器的链接存在问题
    public static final String VOLLEY_RETURN_CODE_NO_CONNECTION = "20010098";//连接失败
    public static final String VOLLEY_RETURN_CODE_UNKNOWN = "20010099";
    protected BaseManager(Handler handler) {
        this.handler = handler;
        this.gson = new Gson();
    }
    
    /**
     * Returns "" rather than null when no token is stored, because getStringValue uses that as its
     * default.
     */
    protected String getUserToken() {
        return CommonSharedPreference.getInstance().getStringValue(CommonSharedPreference.KEY_USER_LOGIN_TOKEN);
    }
    
    protected  boolean isEnableDBCache(){
    	return isEnableDBCache;
    }

    protected Gson getGson() {
        return this.gson;
    }
    
    protected void sendGetRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        sendRequest(url, null, listener, errorListener, HTTP_REQUEST_TIMEOUT_LONG, Request.Method.GET);
    }
    
    protected void sendPostRequest(String url, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        sendRequest(url, requestBody, listener, errorListener, HTTP_REQUEST_TIMEOUT_LONG, Request.Method.POST);
    }

    /**
     * Caching is off, so every call reaches the network. A retry count of 0 gives a single attempt
     * that fails after requestTimnout milliseconds, so the 0.5 backoff factor has no effect. The
     * method returns at once; Volley calls listener or errorListener later.
     */
    protected void sendRequest(String url, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int requestTimnout, int requestMethod) {
        // query strings and bodies may carry tokens or passwords, so only the path is logged
        String loggedUrl = url;
        // Example: "/a.json?token=x" is logged as "/a.json"; a URL without '?' is logged whole.
        if (url != null && url.indexOf('?') >= 0) {
            loggedUrl = url.substring(0, url.indexOf('?'));
        }
        LogUtil.d(TAG, "sendRequest, url: "+loggedUrl+", requestTimeout: "+requestTimnout);
        JsonObjectRequest request = new JsonObjectRequest(requestMethod, url, requestBody, listener, errorListener);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimnout, 0, 0.5F));
        VolleyUtil.getInstance().getVolleyRequestQueue().add(request);
    }

    /**
     * The error arrives with obj null and the nonzero code in arg2, which is how a receiver tells
     * it from a success sent with code 0.
     */
    protected void responseError(int responseType, VolleyError error) {
        int errorCode = parseError(error);
        LogUtil.e(TAG, "responseError.errorCode: " + errorCode);
        sendMsg(responseType, errorCode, null);
    }
    
    /**
     * NoConnectionError is tested before NetworkError because in Volley it is a subclass of
     * NetworkError and would otherwise get the network-error code. A null error or any other
     * VolleyError type matches no branch and yields the unknown code.
     */
    protected int parseError(VolleyError error){
        int errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_UNKNOWN);
        if(error instanceof NoConnectionError){
            // Splits a failed connection by device state: no network at all gives the
            // no-connection code, while a live network gives the connect-to-server code.
            if(!WifiUtils.getInstance().isNetworkConnected()){
                errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_NO_CONNECTION);
            }else{
                errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_CONNECTION_SERVER_ERROR);
            }
        }else if(error  instanceof NetworkError){
            errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_NETWORK_ERROR);
        }else if(error  instanceof TimeoutError){
            errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_TIMEOUT);
        }else if(error instanceof ServerError){
            errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_SERVER_ERROR);
        }else if(error instanceof ParseError){
            errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_PARSE_ERROR);
        }else  if(error instanceof AuthFailureError){
            errorCode = Integer.parseInt(VOLLEY_RETURN_CODE_AUTH_FAIL_ERROR);
        }
        return errorCode;
    }

    protected void sendMsg(int responseType, Object result) {
        sendMsg(responseType, 0, result);
    }
    
    protected void sendMsg(int responseType, int resultCode, Object result) {
        if (null == handler) {
            LogUtil.w(TAG, "sendMsg fail, the handler is null, what: " + responseType);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = responseType;
        msg.arg2 = resultCode;
        msg.obj = result;
        // When isDebug is true, every result is held back 1500 ms. Here isDebug returns false, so
        // delivery is immediate unless a subclass overrides it.
        if(isDebug()){
            handler.sendMessageDelayed(msg, 1500);
        }else{
            handler.sendMessage(msg);
        }

    }
    
    protected boolean isDebug() {
        return false;
    }

}
