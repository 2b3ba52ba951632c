/*
 * Sends control add, update, delete and select requests to the server through SmartRequestToResult
 * and checks each reply with SmartResultErrorAndFailure.resultSolver. On success the result goes
 * to SmartService.mHandler as a Message tagged with a Constant code. Add and update serialize the
 * entity with setControl first. Select also walks the returned controls and asks
 * SmartGetAndSetCodeToUrl for each one's infrared codes, so one call becomes one request per
 * control. The one shared instance keeps the first Context it was given, getIntance reloads the
 * access token on every call, and the *After methods relay results to the listener given to
 * setListener.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.melvetra.bean.EntityControl;
import com.melvetra.content.Constant;
import com.melvetra.interfac.SmartDataFromUrlInterface;
import com.melvetra.service.SmartService;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 
 * 类描述：设置和获取控制端(如轉發器和空調插座等)列表使用url通信中转
 */
public class SmartGetAndSetControlToUrl implements SmartDataFromUrlInterface<EntityControl>{
	/**
	 * 类描述 接收设备回调函数
	 */
	public interface ControlUrlListener{
		/**
		 * 添加设备回调
		 *  
		 */
		public void addControlAfter(int result);
		/**
		 * 删除设备回调
		 *  
		 */
		public void deleteControlAfter();
		/**
		 * 更新设备回调
		 *  
		 */
		public void updateControlAfter();
		/**
		 * 查询设备回调
		 *  
		 */
		public void selectControlAfter();
	}
	/**
	 * Created on the first getIntance call; contexts passed on later calls are ignored.
	 */
	private static SmartGetAndSetControlToUrl smartGetAndSetControlToUrl;
	/**
	 * Static and reloaded from SharePrefUtils on every getIntance call; it is "" when no token is
	 * stored.
	 */
	private static String token;
	private ControlUrlListener mListener;
	private Context mContext;
	private final String TAG = "SmartGetAndSetControlToUrl ";
	private SmartGetAndSetControlToUrl(Context context){
		mContext = context;
	}
	
	public static SmartGetAndSetControlToUrl getIntance(Context context) {
		if (smartGetAndSetControlToUrl == null) {
			smartGetAndSetControlToUrl = new SmartGetAndSetControlToUrl(context);
		} 
		token = SharePrefUtils.getString("access_token", "");
		return smartGetAndSetControlToUrl;
	}
	
	public void setListener(ControlUrlListener listener){
		mListener = listener;
	}
	
	/**
	 * Returns "errorParams" for null or when setControl output fails the JSON check. Returns
	 * "errorInternet" when resultSolver rejects the reply or it lacks an integer deviceInstId, and
	 * "success" otherwise. The request is keyed by getDevice_url_id(), and the returned
	 * deviceInstId is stored as the control's control_url_id before the control is queued to the
	 * service.
	 */
	@Override
	public String add(EntityControl control) {
		if(control == null){
			return "errorParams";
		}
		String parameters  = setControl(control);//将这个对象转成json字符串
		if("error".equals(SmartUtil.getJSONType(parameters))){
			Log.e("dawn", "SmartGetAndSetControlToUrl  control to json fail add rule = "+parameters);
			return "errorParams";
		}
		String lastTime = System.currentTimeMillis()+"";//当前系统时间毫秒值
		String result = SmartRequestToResult.addDeviceRule(//访问服务器
    			token, 
    			AppConfig.mobileName, 
    			parameters, 
    			control.getDevice_url_id()+"", 
    			lastTime, 
    			"1");
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return "errorInternet";
    	}else{
    		try {
    			JSONObject obj = new JSONObject(result);
				int device_url_id = obj.getInt("deviceInstId");
				//上面的读取json 逻辑可能出现异常exception 
				//在执行了 申请控制端的json逻辑后 进行当前最后时间点保存
				SmartChangeTime.saveTime(mContext,lastTime);
				control.setControl_url_id(device_url_id);//获取url id int
				Message msg = new Message();
				msg.what = Constant.control_add;
				Bundle data = new Bundle();//将bundle data赋给message msg
				data.putSerializable("control", control);
				msg.obj = data;
				SmartService.mHandler.sendMessage(msg);//发送消息到service
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "errorInternet";
			}
    	}
	}

	/**
	 * Keyed by getControl_url_id(). The deviceInstId from the reply replaces the control's
	 * control_url_id and is sent to the service in arg1. The timestamp is saved only after that id
	 * parses.
	 */
	@Override
	public String delete(EntityControl control) {
		if(control == null){
			return "errorParams";
		}
		String lastTime = System.currentTimeMillis()+"";
		String result = SmartRequestToResult.deleteDeviceRule(
    			token, 
    			AppConfig.mobileName, 
    			control.getControl_url_id()+"", 
    			lastTime, 
    			"1");
		String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return "errorInternet";
    	}else{
    		try {
				JSONObject obj = new JSONObject(result);
				int device_url_id = obj.getInt("deviceInstId");
				SmartChangeTime.saveTime(mContext,lastTime);
				control.setControl_url_id(device_url_id);
				Message msg = new Message();
				msg.what = Constant.control_delete;
				msg.arg1 = device_url_id;
				SmartService.mHandler.sendMessage(msg);
				return "success";
			} catch (Exception e) {//异常控制端未删除
				e.printStackTrace();
				return "errorInternet";
			}
    	}
	}

	/**
	 * Returns false without a request when control_url_id is -1. It sends no timestamp and saves
	 * none.
	 */
	@Override
	public boolean select(int control_url_id) 
	{
		if(control_url_id == -1){
			return false;
		}
		boolean isSelectAllCodes = false;//红外码全部标示
		
		//获取口控制端和其下的红外码
		String result = SmartRequestToResult.getDeviceRule(
				token, 
				AppConfig.mobileName, //用户名
    			control_url_id+"" //控制端id
    			);
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);
    	if(!"success".equals(solverResult)){
    		return isSelectAllCodes;
    	}else{
    		try {
    			JSONObject obj = new JSONObject(result);
				// The deviceInstId field is read as a string and used both as the service message
				// payload and as the input to SmartDBUrl.getControlFromResult.
				String deviceRules = obj.getString("deviceInstId");//获取控制端
				// The list is queued to the service before the per-control code requests start, so
				// it is delivered even when a later code request fails and false is returned.
				Message msg = new Message();
				msg.what = Constant.control_select;
				msg.obj = deviceRules;//控制端列表
				SmartService.mHandler.sendMessage(msg);//将信息发往service
				List<EntityControl> controls = SmartDBUrl.getControlFromResult(deviceRules);//list控制端
				isSelectAllCodes = selectAllCodesFromControls(controls);//获取全部控制端下的红外码
				return isSelectAllCodes;
			} catch (Exception e) {
				e.printStackTrace();
				return isSelectAllCodes;
			}
    	}
	}
	//获取每个控制端下的红外码
	private boolean selectAllCodesFromControls(List<EntityControl> controls){
		if(controls == null || controls.size() == 0){
			return true;
		}
		boolean isSelectAllCodes = true;//红外码全部标示
		for(int i=0 ; i<controls.size() ; i++){
			EntityControl control = controls.get(i);//每一个控制端发送http请求
			// Each call goes through getIntance, which also refreshes that class's token, and then
			// requests one control's codes. An id of -1 counts as a failure without a request.
			boolean request = SmartGetAndSetCodeToUrl.getIntance(mContext)
					.select(control.getControl_url_id());
			if(!request){
				isSelectAllCodes = false;
			}
		}
		
		return isSelectAllCodes;
	}
	
	/**
	 * Follows the same steps and return values as add, but is keyed by getControl_url_id() and
	 * tagged Constant.control_update.
	 */
	@Override//更新控制端
	public String update(EntityControl control) {
		if(control == null){
			return "errorParams";
		}
		String parameters  = setControl(control);//将control转成json字符串
		if("error".equals(SmartUtil.getJSONType(parameters))){
			Log.e("dawn", "SmartGetAndSetControlToUrl control to json update rule = "+parameters);
			return "errorParams";
		}
		String lastTime = System.currentTimeMillis()+"";
		String result = SmartRequestToResult.updateDeviceRule(//返回控制端id
    			token, //token
    			AppConfig.mobileName, //用户名
    			parameters, //控制端json
    			control.getControl_url_id()+"", 
    			lastTime,  //当前时间毫秒值
    			"1"); //版本号
    	String solverResult = SmartResultErrorAndFailure.resultSolver(mContext, result);//检验请求结果
    	if(!"success".equals(solverResult)){
    		return "errorInternet";
    	}else{
    		try {
    			JSONObject obj = new JSONObject(result);//{控制端id deviceInstId int}
				// The timestamp is saved before deviceInstId is read, so it is stored even when
				// the reply lacks that id and "errorInternet" is returned; add and delete save it
				// only after the id parses.
				SmartChangeTime.saveTime(mContext,lastTime);//保存最后时间点
				int device_url_id = obj.getInt("deviceInstId");
				control.setControl_url_id(device_url_id);
				Message msg = new Message();
				msg.what = Constant.control_update;
				Bundle data = new Bundle();
				data.putSerializable("control", control);//将控制端对象放入bundle data
				msg.obj = data;
				SmartService.mHandler.sendMessage(msg);//传递至service
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "errorInternet";
			}
    	}
	}
	
	//控制端
	public String setControl(EntityControl control){
		if(control == null){
			return "";
		}
		// Builds the JSON by hand. device_type, box_type, aircondition_type and device_url_id are
		// written unquoted. The other values are quoted with JSON escaping, and a null one becomes
		// the text "null". For example, device_type 2 and name Plug give
		// {"device_type":2,"control_name":"Plug",...}. A null control gives "".
		StringBuffer result = new StringBuffer();
    	result.append("{");
    	result.append("\"device_type\":");
    	result.append(control.getDevice_type()+",");
    	result.append("\"control_name\":");
    	result.append(JSONObject.quote(String.valueOf(control.getControl_name()))+",");
    	result.append("\"device_mac\":");
    	result.append(JSONObject.quote(String.valueOf(control.getDevice_mac()))+",");
    	result.append("\"type\":");
    	result.append(JSONObject.quote(String.valueOf(control.getType()))+",");
    	result.append("\"box_type\":");
    	result.append(control.getBox_type()+",");
    	result.append("\"aircondition_type\":");
    	result.append(control.getAircondition_type()+",");
    	result.append("\"mac\":");
    	result.append(JSONObject.quote(String.valueOf(control.getMac()))+",");
    	result.append("\"version\":");
    	result.append(JSONObject.quote(String.valueOf(control.getVersion()))+",");
    	result.append("\"device_url_id\":");
    	result.append(control.getDevice_url_id());
    	result.append("}");
    	Log.i("dawn", "json to string"+result.toString());
    	return result.toString();
	}

	/**
	 * Each of the four relays only logs and forwards to mListener when one is set.
	 */
	public void addControlAfter(int result) {
		if(mListener != null){
			Log.i("dawn", TAG+" add control after");
			mListener.addControlAfter(result);
		}
	}

	public void deleteControlAfter() {
		if(mListener != null){
			Log.i("dawn", TAG+" delete control after");
			mListener.deleteControlAfter();
		}
	}

	public void updateControlAfter() {
		if(mListener != null){
			Log.i("dawn", TAG+" update control after");
			mListener.updateControlAfter();
		}
	}

	public void selectControlAfter() {
		if(mListener != null){
			Log.i("dawn", TAG+" select control after");
			mListener.selectControlAfter();
		}
	}

}
