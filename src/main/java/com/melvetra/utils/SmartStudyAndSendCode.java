/*
 * Sends infrared commands to a service as broadcasts and keeps learned codes in step with a code
 * store. SendCode, studyCode and studyCodePause each build an Intent with the action
 * "com.BroadLinkService.BroadLinkReceiver" and a "command" extra. The add, update and clear
 * methods call the object returned by SmartGetAndSetCodeToUrl.getIntance and report only failures,
 * to the Handler passed in. Completion callbacks from that object post REFRESH_VIEW to the Handler
 * given to the constructor.
 */
package com.melvetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melvetra.bean.EntityCode;
import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;

import java.util.List;

public class SmartStudyAndSendCode implements SmartGetAndSetCodeToUrl.SmartCodeUrlListener{
	private Context mContext;
	private Handler mHandler;
	private SmartGetAndSetCodeToUrl codeToUrl;
	
	public SmartStudyAndSendCode(Context context,Handler handler){
		mContext=context;
		mHandler=handler;
		codeToUrl=SmartGetAndSetCodeToUrl.getIntance(mContext);
		// Registers this object as the listener, so the add, update and delete callbacks below
		// reach mHandler.
		codeToUrl.setListener(this);
	}
	/**
	 * 发送16进制红外码字符串,mac红外转换器的mac，infraredCode是修改好的16进制的字符串
	 * @param mac
	 * @param infraredCode
	 */
	public void SendCode(final String mac,final String infraredCode){
		Intent sendCode=new Intent();
		sendCode.setAction("com.BroadLinkService.BroadLinkReceiver");
		sendCode.putExtra("command", "sendCode");
		sendCode.putExtra("mac", mac);
		sendCode.putExtra("infraredCode", infraredCode);
		mContext.sendBroadcast(sendCode);
	}
	
	
	/**
	 * 将code上传至url，失败时通知handler
	 * @param deviceDao
	 * @param code
	 * @param handler
	 */
	
	public void insertCodeToDBAndUrl(DeviceDao deviceDao,final EntityCode code,final Handler handler)
	{
		// Any result other than exactly "success", including null, counts as failure.
		String result=codeToUrl.add(code);
		if(!"success".equals(result))
		{
			// The failure goes to the handler argument, not mHandler; on success nothing is posted
			// here, and the refresh comes from addCodeAfter.
			handler.sendEmptyMessage(Constant.failure_add_code);
			return;
		}
	}
	
	/**
	 * 修code
	 * @param deviceDao
	 * @param code
	 * @param control_url_id
	 * @param handler
	 */
	public void updateCodeToDBAndUrl(DeviceDao deviceDao,EntityCode code,int control_url_id,final Handler handler)
	{
		String result=codeToUrl.update(code);
		if(!"success".equals(result))
		{
			handler.sendEmptyMessage(Constant.failure_update_code);
			return;
		}
	}

	
	public String hasCode(DeviceDao deviceDao,int control_url_id,int key_id) {
		String data="";
		if(deviceDao!=null){
			// Both ids are bound as strings, so key_id 3 and control_url_id 7 give {"3","7"}; only
			// the first matching row is read.
			List<EntityCode> codes=deviceDao.queryCodes("key_id = ? and control_url_id = ? ", new String[]{key_id+"",control_url_id+""});
			if(codes!=null
					&&codes.size()>0){
				data=codes.get(0).getInfrared_code();
			}
		}
		// Returns "" when deviceDao is null or no row matches, so callers test for emptiness
		// rather than null.
		return data;
	}
	/**
	 * The key values of a fixed box make (deviceCode, as ConstantCode names it) ship with the app
	 * in com.smart.constant, so they are ready at once: the handler is told as after a download.
	 */
	public void downloadDeviceKeyValueFile(String mac, String deviceCode) {
		// No download takes place here; the same REFRESH_VIEW that the callbacks send is posted at
		// once.
		mHandler.sendEmptyMessage(Constant.REFRESH_VIEW);
	}
	@Override
	public void selectCodeAfter() {
		
	}
	@Override
	public void updateCodeAfter(String result) {
		mHandler.sendEmptyMessage(Constant.REFRESH_VIEW);
	}
	
	@Override
	public void addCodeAfter() {
		mHandler.sendEmptyMessage(Constant.REFRESH_VIEW);
	}
	
	@Override
	public void deleteCodeAfter() {
		mHandler.sendEmptyMessage(Constant.REFRESH_VIEW);
	}
	/**
	 * 删除一键控制里面所有的key对应的url数据，失败时通知handler
	 * @param deviceDao
	 * @param control_url_id
	 * @param handler
	 */
	public void clearCode(DeviceDao deviceDao,int control_url_id,final Handler handler,Activity activity)
	{
		SmartGetAndSetCodeToUrl smartGetAndSetCodeToUrl=SmartGetAndSetCodeToUrl.getIntance(mContext);
		// A return value of -1 marks failure; the listener is registered again after the call.
		int delete_id=smartGetAndSetCodeToUrl.deleteAllCodeToUrl(control_url_id,activity);
		smartGetAndSetCodeToUrl.setListener(this);
		if(delete_id==-1)
		{
			handler.sendEmptyMessage(Constant.CLEAR_CODE_FAILURE);
			return;
		}
	}
	
	/**
	 * 学习红外遥控码，通过广播通知红外服务
	 * @param url
	 * @param id
	 * @param codeid
	 */
	public void studyCode(final String url,final int id,final int codeid,final String mac,final int keyId){
		Intent studyCode=new Intent();
		studyCode.setAction("com.BroadLinkService.BroadLinkReceiver");
		studyCode.putExtra("command", "studyCode");
		// The url travels under the extra key "broad", next to the device url id, code id, mac and
		// key id.
		studyCode.putExtra("broad", url);
		studyCode.putExtra("deviceUrlId", id);
		studyCode.putExtra("codeId", codeid);
		studyCode.putExtra("mac", mac);
		studyCode.putExtra("keyId", keyId);
		mContext.sendBroadcast(studyCode);
		
	}
	
	/**
	 * 停止学习
	 */
	public void studyCodePause(){
		Intent stopCodeStudy=new Intent();
		stopCodeStudy.setAction("com.BroadLinkService.BroadLinkReceiver");
		// The command string is "getCodePause".
		stopCodeStudy.putExtra("command", "getCodePause");
		mContext.sendBroadcast(stopCodeStudy);
	}
	
}
