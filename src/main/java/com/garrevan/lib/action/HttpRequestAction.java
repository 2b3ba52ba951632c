/*
 * Sends an HTTP request built from template values on a background thread and exposes the outcome
 * as a data provider. perform resets the cancel flag and resolves the URL. requestData then checks
 * the network and starts a thread that resolves the method, builds the body, runs the request
 * synchronously and stores the response. Every outcome sets value and runs callbackCondition, so
 * condition code can read getValue and getData once it fires.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.R;
import com.garrevan.lib.core.DataProvider;
import com.garrevan.lib.request.misc.GenericRequest;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.lib.util.RequestExecutor;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;

import org.json.JSONObject;

public class HttpRequestAction extends BaseAction implements DataProvider {
    private static final String TAG = HttpRequestAction.class.getSimpleName();
    private Condition callbackCondition;
    /**
     * Volatile because the request thread reads it while clear sets it from another thread.
     */
    private volatile boolean clearFlag = false;
    private String url;
    private String method = "post";
    private volatile JSONObject data;
    private String params;
    private String values;

    @Override
    public boolean perform(final XmlContainer container, final Context context, final Object... params) {
        clearFlag = false;
        // The configured url is a template resolved with zero decimals and rounding down, then
        // appended to the fixed API base.
        String urlTmp = Constants.apiUrl + getRealValue(container, this.url, "0", "down", params);
        
        requestData(container, context, urlTmp, params);
        return true;
    }
    
    public void setCallbackCondition(Condition callbackCondition) {
        this.callbackCondition = callbackCondition;
    }

    private void requestData(final XmlContainer container, final Context context, final String url, final Object... params) {
        // With no network, no thread starts. value becomes the localized network-unavailable text,
        // and the callback runs at once on the calling thread.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            this.value = AppUtils.getString2(R.string.tip_network_unavailable);
            Logger.info(TAG, "Request data fail:" + value);
            DeviceViewUpdater.runCondition(container, callbackCondition, this.name);
            return;
        }
        
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Checked both before and after the blocking call, so a clear issued at either
                // time suppresses the callback.
                if (clearFlag) {
                    return;
                }
                this.request(1);
            }
            // Retries only when the request reports cancelled. The first attempt comes from run(),
            // attempts 2 and 3 follow recursively, and after the third the server-unreachable text
            // becomes value. Other failures report the request's error message without a retry.
            private void request(int retry) {
                String method = getRealValue(container, HttpRequestAction.this.method, "0", "down", params);
                Logger.info(TAG, "url： " + url + " method: " + method);
                GenericRequest req = new GenericRequest(url, method, makeJsonParam(container, params));
                req.setRetryLimit(RequestExecutor.requestCount++);
                RequestExecutor.executeSync(req);
                if (clearFlag) {
                    return;
                }
                
                // Stored before the success check, so after a failure getData returns whatever
                // response the request held.
                data = req.getResponse();
                if (req.isSuccess()) {
                    value = "1";
                    Logger.info(TAG, "Request data ok");
                    DeviceViewUpdater.runCondition(container, callbackCondition, HttpRequestAction.this.name);
                } else if (req.isCancelled()) {
                    Logger.warn(TAG, "Request data error, try again:" + retry);
                    retry++;
                    if (retry <= 3) {
                        request(retry);
                    } else {
                        value = AppUtils.getString2(R.string.tip_server_unconnect);
                        Logger.info(TAG, "Request data fail:" + value);
                        DeviceViewUpdater.runCondition(container, callbackCondition, HttpRequestAction.this.name);
                    }
                } else {
                    value = req.getErrorMessage();
                    Logger.info(TAG, "Request data fail:" + value);
                    DeviceViewUpdater.runCondition(container, callbackCondition, HttpRequestAction.this.name);
                }
            }
        };
        thread.start();
    }

    /**
     * Pairs comma-separated keys from params with comma-separated resolved values as single-quoted
     * entries, and returns null when either is unset. Keys "a,b,c,d" with values "1,2" give
     * {a:'1',b:'2',c:''}: only the first key without a value is added, empty. More values than
     * keys give {}.
     */
    private String makeJsonParam(XmlContainer container, Object... params) {
        String jsonParam = null;
        if (this.params == null || values == null) {
            return jsonParam; 
        }
        
        String value = getRealValue(container, values, "0", "down", params);
        String[] array = this.params.split(",");
        String[] valArry = value.split(",");
        StringBuffer paramBuffer = new StringBuffer("{");
        if (array.length >= valArry.length) {
            for (int i = 0; i < valArry.length; i++) {
                paramBuffer.append(array[i]);
                paramBuffer.append(":"); 
                paramBuffer.append("'");
                paramBuffer.append(valArry[i]);
                paramBuffer.append("',");
            }
            if (array.length > valArry.length) {
                paramBuffer.append(array[valArry.length]);
                paramBuffer.append(":"); 
                paramBuffer.append("'");
                paramBuffer.append("");
                paramBuffer.append("',");
            }
        }
        // Drops the trailing comma; a bare "{" has length 1 and is kept.
        if (paramBuffer.length() > 1) {
            paramBuffer.deleteCharAt(paramBuffer.length()-1);
        }
        paramBuffer.append("}");
        jsonParam = paramBuffer.toString();
        return jsonParam;
    }
    
    @Override
    public String getValue() {
        return (this.value == null) ? "0" : this.value;
    }

    @Override
    public JSONObject getData() {
        // Prefers a non-empty "data" object inside the response, and otherwise returns the whole
        // response.
        if (data != null && data.has("data")) {
            JSONObject dataTmp = data.optJSONObject("data");
            return (null != dataTmp && dataTmp.length() > 0)? dataTmp : data;
        }
        return data;
    }

    @Override
    public void clear() {
        this.clearFlag = true;
    }
    
    public void removeData() {
    }
}
