/*
 * Sends infrared code add, update, delete and select requests to the server through
 * SmartRequestToResult. Each reply is checked with SmartResultErrorAndFailure.resultSolver, and on
 * success the entity or id goes to SmartService.mHandler as a Message tagged with a Constant code.
 * The constructor is private, so the one shared instance is reached only through getIntance, which
 * also reloads the access token that add, update, delete and deleteAllCodeToUrl send. Add and
 * update serialize the entity with setCode and reject it when SmartUtil.getJSONType reports
 * "error". The *After methods relay results to the listener given to setListener.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.melvetra.bean.EntityCode;
import com.melvetra.content.Constant;
import com.melvetra.interfac.SmartDataFromUrlInterface;
import com.melvetra.service.SmartService;

import org.json.JSONObject;

/**
 * 
 * 类描述：设置和获取红外码的规则列表使用url通信中转
 */
public class SmartGetAndSetCodeToUrl implements SmartDataFromUrlInterface<EntityCode>{
	/**
	 * 类描述 接收红外码回调函数
	 */
	public interface SmartCodeUrlListener{
		/**
		 * 添加规则回调
		 *  
		 */
		public void addCodeAfter();
		/**
		 * 删除规则回调
		 *  
		 */
		public void deleteCodeAfter();
		/**
		 * 更新规则回调
		 *  
		 */
		public void updateCodeAfter(String result);
		/**
		 * 查询规则回调
		 *  
		 */
		public void selectCodeAfter();
	}
	/**
	 * Single shared instance, created on the first getIntance call; it keeps the Context given
	 * then, and contexts passed on later calls are ignored.
	 */
	private static SmartGetAndSetCodeToUrl smartGetAndSetCodeToUrl;
	/**
	 * Static, so a value refreshed through any getIntance call is seen by every request the
	 * instance sends; it is "" when no token is stored.
	 */
	private static String token;
	/**
	 * Target of the four *After relays; while it is null their notifications are dropped.
	 */
	private SmartCodeUrlListener mListener;
	private Context mContext;
	private final String TAG = "SmartGetAndSetCodeToUrl ";
	private SmartGetAndSetCodeToUrl(Context context){
		mContext = context;
	}
	
	public static SmartGetAndSetCodeToUrl getIntance(Context context) {
		if (smartGetAndSetCodeToUrl == null) {
			smartGetAndSetCodeToUrl = new SmartGetAndSetCodeToUrl(context);
		} 
		// Reloaded on every call, not only the first, so a token stored after the instance was
		// created is used the next time the instance is fetched.
		token = SharePrefUtils.getString("access_token", "");
		return smartGetAndSetCodeToUrl;
	}
	
	public void setListener(SmartCodeUrlListener listener){
		mListener = listener;
	}
	
	/**
	 * Returns "errorParams" for a null code or one whose setCode output fails the JSON check.
	 * Returns "errorInternet" when resultSolver does not answer "success" or the reply lacks an
	 * integer sendCodeId, and "success" otherwise. The request is keyed by getControl_url_id().
	 */
	@Override
	public String add(EntityCode code) {
		if(code == null){
			return "errorParams";
		}
		String parameters = setCode(code);
		if("error".equals(SmartUtil.getJSONType(parameters))){
			Log.e("dawn", "SmartGetAndSetCodeToUrl code to json fail addrule = "+parameters);
			return "errorParams";
		}
		// The same timestamp is sent with the request and saved as the last change time only after
		// the reply's id parses, so a failed request leaves the saved time unchanged.
		String lastTime = System.currentTimeMillis()+"";
		
		String result = SmartRequestToResult.addCode(
    			token, 
    			AppConfig.mobileName, 
    			parameters, 
    			code.getControl_url_id()+"", 
    			lastTime, 
    			"1");
    	
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return "errorInternet";
    	}else{
    		try {
    			JSONObject obj = new JSONObject(result);
				int code_url_id = obj.getInt("sendCodeId");
				SmartChangeTime.saveTime(mContext,lastTime);
				// The server-assigned id is written into the entity before it is put in the
				// Bundle, so the service receives the code with its new code_url_id.
				code.setCode_url_id(code_url_id);
				Message msg = new Message();
				msg.what = Constant.code_add;
				Bundle data = new Bundle();
				data.putSerializable("code", code);
				msg.obj = data;
				// The message is queued for the handler, and this method returns "success" without
				// waiting for the service to process it.
				SmartService.mHandler.sendMessage(msg);
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "errorInternet";
			}
    	}
	}

	/**
	 * Keyed by getCode_url_id() and sends no JSON body. The sendCodeId read from the reply goes to
	 * the service in arg1 instead of a Bundle.
	 */
	@Override
	public String delete(EntityCode code) {
		if(code == null){
			return "errorParams";
		}
		
		String lastTime = System.currentTimeMillis()+"";
		String result = SmartRequestToResult.deleteCode(
    			token, 
    			AppConfig.mobileName, 
    			code.getCode_url_id()+"", 
    			lastTime, 
    			"1");
    	
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return "errorInternet";
    	}else{
    		try {
    			JSONObject obj = new JSONObject(result);
				int code_url_id = obj.getInt("sendCodeId");
				SmartChangeTime.saveTime(mContext,lastTime);
				code.setCode_url_id(code_url_id);
				Message msg = new Message();
				msg.what = Constant.code_delete;
				msg.arg1 = code_url_id;
				SmartService.mHandler.sendMessage(msg);
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "errorInternet";
			}
    	}
	}

	/**
	 * Follows the same steps and return values as add, but is keyed by getCode_url_id() and tagged
	 * Constant.code_update.
	 */
	@Override
	public String update(EntityCode code) {
		if(code == null){
			return "errorParams";
		}
		String parameters = setCode(code);
		if("error".equals(SmartUtil.getJSONType(parameters))){
			Log.e("dawn", "SmartGetAndSetCodeToUrl code to json fail update rule = "+parameters);
			return "errorParams";
		}
		String lastTime = System.currentTimeMillis()+"";
		String result = SmartRequestToResult.updateCode(
    			token, 
    			AppConfig.mobileName, 
    			parameters, 
    			code.getCode_url_id()+"", 
    			lastTime, 
    			"1");
    	
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return "errorInternet";
    	}else{
    		try {
    			JSONObject obj = new JSONObject(result);
				int code_url_id = obj.getInt("sendCodeId");
				SmartChangeTime.saveTime(mContext,lastTime);
				code.setCode_url_id(code_url_id);
				Message msg = new Message();
				msg.what = Constant.code_update;
				Bundle data = new Bundle();
				data.putSerializable("code", code);
				msg.obj = data;
				SmartService.mHandler.sendMessage(msg);
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "errorInternet";
			}
    	}
	}

	/**
	 * Returns false without a request when device_url_id is -1. It reads the token fresh from
	 * SharePrefUtils and saves no timestamp. On success the sendCodes string goes unparsed to the
	 * service in msg.obj and true is returned; a rejected reply or one without sendCodes gives
	 * false.
	 */
	@Override
	public boolean select(int device_url_id) {
		if(device_url_id == -1){
			return false;
		}
		boolean isSelectAllCodes = false;
		String result = SmartRequestToResult.selectCode(
    			SharePrefUtils.getString("access_token", ""), 
    			AppConfig.mobileName,
    			device_url_id+"", 
    			"1");
    	
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return isSelectAllCodes;
    	}else{
    		try {
				JSONObject obj = new JSONObject(result);
				String sendCodes = obj.getString("sendCodes");
				Message msg = new Message();
				msg.what = Constant.code_select;
				msg.obj = sendCodes;
				SmartService.mHandler.sendMessage(msg);
				isSelectAllCodes = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		return isSelectAllCodes;
	}

	/**
	 * Builds the JSON by hand. Text values are quoted with JSON escaping, and a null name or
	 * infrared code becomes the text "null". Null paths become "". Numbers are not quoted. For
	 * example, key_id 3, name TV and temp 26 give {"key_id":3,"name":"TV",...,"temp":26,...}. The
	 * "code_url_id" key carries getControl_url_id(). A null code gives "".
	 */
	public String setCode(EntityCode code){
		if(code == null){
			return "";
		}
		StringBuffer result = new StringBuffer();
    	result.append("{");
    	result.append("\"key_id\":");
    	result.append(code.getKey_id()+",");
    	result.append("\"name\":");
    	result.append(JSONObject.quote(String.valueOf(code.getCode_name()))+",");
    	result.append("\"infrared_code\":");
    	result.append(JSONObject.quote(String.valueOf(code.getInfrared_code()))+",");
    	
    	result.append("\"temp\":");
    	result.append(code.getTemp()+",");
    	result.append("\"mode\":");
    	result.append(code.getMode()+",");
    	result.append("\"state\":");
    	result.append(code.getState()+",");
    	result.append("\"speed\":");
    	result.append(code.getSpeed()+",");
    	
    	result.append("\"file_path\":");
    	result.append(JSONObject.quote(code.getFile_path() == null ? "" : code.getFile_path())+",");
    	
    	result.append("\"download_path\":");
    	result.append(JSONObject.quote(code.getDownload_path() == null ? "" : code.getDownload_path())+",");
    	
    	result.append("\"device_url_id\":");
    	result.append(code.getDevice_url_id()+",");
    	result.append("\"code_url_id\":");
    	result.append(code.getControl_url_id());
    	
    	result.append("}");
    	Log.i("dawn", "json to string"+result.toString());
    	return result.toString();
	}

	/**
	 * Each of the four relays only logs and forwards to mListener when one is set.
	 */
	public void addCodeAfter() {
		if(mListener != null){
			Log.i("dawn", TAG+" add code after");
			mListener.addCodeAfter();
		}
	}

	public void deleteCodeAfter() {
		if(mListener != null){
			Log.i("dawn", TAG+" delete code after");
			mListener.deleteCodeAfter();
		}
	}

	public void updateCodeAfter(String result) {
		if(mListener != null){
			Log.i("dawn", TAG+" update code after");
			mListener.updateCodeAfter(result);
		}
	}

	public void selectCodeAfter() {
		if(mListener != null){
			Log.i("dawn", TAG+" select code after");
			mListener.selectCodeAfter();
		}
	}
	
	/*	
	 * 
	 * 函数功能说明:根据控制端id删除该控制端下的所有红外码
	 * 参数: @param control_url_id 控制器ID如插座等 @param baseMainActivity 
	 * @return int    设备ID            
	 */	
	public int deleteAllCodeToUrl(int control_url_id,Activity baseMainActivity) {
		// Returns -1 when resultSolver rejects the reply or the reply lacks an integer
		// deviceInstId. Otherwise it returns that deviceInstId, which is also sent to the service
		// in arg1 with Constant.code_delete_all after the timestamp is saved.
		String lastTime = System.currentTimeMillis()+"";
		int device_url_id = -1;
		String result = SmartRequestToResult.deleteAllCodeFromControl(
    			token, 
    			AppConfig.mobileName, 
    			control_url_id+"",
    			lastTime, 
    			"1");
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return device_url_id;
    	}
    	try {
			JSONObject obj = new JSONObject(result);
			device_url_id = obj.getInt("deviceInstId");
			SmartChangeTime.saveTime(mContext,lastTime);
			Message msg = new Message();
			msg.what = Constant.code_delete_all;
			msg.arg1 = device_url_id;
			SmartService.mHandler.sendMessage(msg);
			return device_url_id;
		} catch (Exception e) {
			e.printStackTrace();
			return device_url_id;
		}
	}
}
