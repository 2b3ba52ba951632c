/*
 * Base for the app's HTTP request objects. A subclass sets method, path, flags and body through
 * the protected fields and buildParams, and the caller reports back through parse, fail or
 * onServerUnreachable. parse reads the JSON reply and routes it to onSuccess or onServerError.
 * fail and onServerUnreachable set errorMessage before calling onFailed or onConnectFailed, so
 * those hooks can read the message. The hooks are empty here, and subclasses override the ones
 * they need.
 */
package com.garrevan.lib.request;

import com.garrevan.lib.R;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ErrorMessages;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest2 {
	protected static final String TAG = "a";
	/**
	 * Overwritten from the reply's "code" field in parse, where "0" means success.
	 */
	protected String resultCode = "0";
	protected String httpMethod = "GET";
	protected String urlPath = null;
	protected String payload;
	protected String errorMessage;

	protected boolean silent = false;
	protected int attempt = 1;
	protected boolean toastEnabled = true;
	protected boolean loading = false;
	protected int errorType = 0;
	protected int retryLimit = 0;
	protected String fileName;
	protected boolean needsAuth = false;

	public String getUrl(){
		// The path goes after the "/app" segment, so a urlPath of "/base" gives apiV2Url +
		// "/app/base". Several subclasses override this to drop "/app".
		return Constants.apiV2Url + "/app" + urlPath;
	}
	/**
	 * A null reply returns false without calling any hook. A body that is not a JSON object throws
	 * JSONException to the caller.
	 */
	public boolean parse(String resultText) throws JSONException{
		if(resultText == null){
			Logger.error(TAG, "HTTP请求返回的数据为空.");
			return false;
		}
		JSONObject result = new JSONObject(resultText);
		// A reply with no "code" field counts as success, so for example {"devs":[]} goes straight
		// to onSuccess.
		if(result.has("code")){
			resultCode = result.getString("code");
			if("0".equals(resultCode)){
				onSuccess(result);
				return true;
			}else{
				// The message mapped to the code is stored before the hook runs, so onServerError
				// and onFailed can report it.
				errorMessage = ErrorMessages.getInstance().getMessage(resultCode);
				onServerError(result);
				return false;
			}
		}else{
			onSuccess(result);
			return true;
		}
	}
	public void fail(String message){
		errorMessage = message;
		onFailed();
	}
	protected void onSuccess(JSONObject result) throws JSONException{}
	protected void onServerError(JSONObject result){
		onFailed();
	}
	protected void onFailed(){}
	public void onServerUnreachable(){
		errorMessage = AppUtils.getString2(R.string.tip_server_unconnect);
		onConnectFailed();
	}
	protected void onConnectFailed(){}
	public String buildParams(){
		return null;
	}
	public String getHttpMethod(){
		return httpMethod;
	}
	public void setToastEnabled(boolean toastEnabled) {
		this.toastEnabled = toastEnabled;
	}
	public boolean isToastEnabled() {
		return toastEnabled;
	}
	public boolean isLoading() {
		return loading;
	}
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public int getErrorType() {
		return errorType;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setPriority(int priority){}
	public String getErrorMessage() {
		return errorMessage;
	}
	public int getRetryLimit() {
		return retryLimit;
	}
	public void setRetryLimit(int retryLimit) {
		this.retryLimit = retryLimit;
	}
	public boolean isNeedsAuth() {
		return needsAuth;
	}
}
