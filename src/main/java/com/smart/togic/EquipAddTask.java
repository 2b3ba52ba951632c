/*
 * Drives device adding: a BaseEquipTask finds the devices, then each one is registered with the
 * server and saved locally. operation starts a thread that reports a statistic and runs the task
 * with this object as its listener, and the task answers through configSuccess or configFailure.
 * configSuccess starts a second thread for addDevices, which registers, stores and reports each
 * model in order. The run ends with equipAddSuccess, equipAddFailure or tokenError on
 * OnEquipAddListener.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.IEAEquipAdd;
import com.smart.interfaces.OnConfigListener;
import com.smart.interfaces.OnEquipAddListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResEAEquipAddModel;
import com.smart.operation.Operation;
import com.smart.operation.request.EquipRegisterRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.util.List;

/**
 * 设备注册调度
 */
public class EquipAddTask implements IEAEquipAdd, OnConfigListener, Operation {
	private static final String TAG = "p";
	private Context context;
	int equipTypeId;
	
	BaseEquipTask task;
	/**
	 * Holds a fresh millisecond timestamp for each registration request.
	 */
	String requestId;
	

	OnEquipAddListener listener;
	
	ResEAEquipAddModel addResult;
	boolean tokenError = false; 
	/**
	 * Written by setCancelled from other threads and read by addDevices before each device.
	 */
	volatile boolean cancelled = false;
	
	List<DBLocalEquipModel> localModels;

	@Override
	public Object operation() {
		return startLocalAddThread();
	}
	
	public EquipAddTask(Context context, BaseEquipTask task, int equipTypeId){
		this.context = context;
		this.task = task;
		this.equipTypeId = equipTypeId;
	}
	
	public void setListener(OnEquipAddListener listener){
		this.listener = listener;
	}
	
	public void setTask(BaseEquipTask task){
		this.task = task;
	}

	/**
	 * The shown task types all return null from operation, so this normally returns null and the
	 * found devices arrive through configSuccess instead.
	 */
	@Override
	public List<DBLocalEquipModel> equipAddLocal() {
		task.setListener(this);
		Object obj = task.operation();
		if(obj instanceof List){
			return (List<DBLocalEquipModel>)obj;
		}
		return null;
	}

	/**
	 * Parses the reply into addResult, which addDevices reads for deviceInstId, and updates
	 * tokenError. A blank reply returns false without touching tokenError.
	 */
	@Override
	public boolean equipAddUrl(DBLocalEquipModel localEquipModel) {
		requestId = System.currentTimeMillis() + "";
		String result = new EquipRegisterRequest(localEquipModel, requestId).operation();
		if(StringUtils.isBlank(result)){
			return false;
		}
		Gson addGson = new GsonBuilder().create();
		addResult = addGson.fromJson(result, ResEAEquipAddModel.class);
		tokenError = ResUrlResultCheck.isTokenError(addResult);
		return ResUrlResultCheck.isSuccess(addResult);
	}

	@Override
	public boolean equipAddDB(DBLocalEquipModel localEquipModel) {
			Log.i("dawn", TAG + " localEquipModel toString : " + localEquipModel.toString());
			DbQuery.save(localEquipModel);
		return true;
	}
	
	public String startLocalAddThread(){
		// A cancel of an earlier run does not stop this one.
		cancelled = false;
		new Thread(){
			@Override
			public void run() {
				try {
					StatisticsHelper.reportAddBefore(context, equipTypeId);
					equipAddLocal();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("dawn", TAG + " equip add local exception");
					if (listener != null) {
						listener.equipAddFailure();
					}
				}
			}
		}.start();		
		
		return null;
	}
	
	public void addDevices(){
		// A null or empty list, as from a task that found nothing new, ends as equipAddFailure.
		if(null == localModels || localModels.size() == 0){
			Log.e("dawn", TAG + " config local equip models " + localModels);
			if (listener != null) {
				listener.equipAddFailure();
			}	
			return;
		}
		for (int i = 0; i < localModels.size(); i++) {
			// A cancel takes effect only before the next device. Models already handled stay
			// registered and saved, and no listener call is made.
			if(cancelled){
				Log.e("dawn", TAG + " equip add cancelled");
				return;
			}
			DBLocalEquipModel model = localModels.get(i);
			if(checkResult(equipAddUrl(model))){
				return;
			}
			// deviceInstId must be a decimal integer. A NumberFormatException propagates to the
			// catch in configSuccess and becomes equipAddFailure.
			model.device_url_id = Integer.parseInt(addResult.deviceInstId);
			Log.e("dawn", TAG + " device url id = " + model.device_url_id);
			boolean localResult = equipAddDB(model);
			if(!localResult){
				Log.e("dawn", TAG + " config failure result " + localResult);
				if (listener != null) {
					listener.equipAddFailure();
				}
				return;
			}
			StatisticsHelper.reportAddAfter(context, model);
		}
		
		if (listener != null) {
			listener.equipAddSuccess();
		}
	}

	/**
	 * Returns true when addDevices must stop, and prefers tokenError over a plain failure.
	 */
	public boolean checkResult(boolean result) {
		if(tokenError){
			if(listener != null){
				listener.tokenError();
			}
			return true;
		}
		
		if(!result){
			Log.e("dawn", TAG + " checkResult failure result = " + result);
			if (listener != null) {
				listener.equipAddFailure();
			}
			return true;
		}		
		
		return false;
	}

	/**
	 * Also passes the flag to the wrapped task when it is a ProbeEquipTask or LcGatewayTask, so a
	 * search that is still running can stop.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		if(task != null){
			if(task instanceof ProbeEquipTask){
				((ProbeEquipTask)task).setCancelled(cancelled);
			}else if(task instanceof LcGatewayTask){
				((LcGatewayTask)task).setCancelled(cancelled);
			}
		}
	}

	@Override
	public void configFailure() {
		Log.e("dawn", TAG + " config failure failure");
		if (listener != null) {
			listener.equipAddFailure();
		}
		
	}

	@Override
	public void configSuccess(final List<DBLocalEquipModel> localModels) {
		this.localModels = localModels;
		new Thread(){
			public void run() {  
			try {
				addDevices();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("dawn", TAG + " config success exption");
				if (listener != null) {
					listener.equipAddFailure();
				}
			}
			};
		}.start();
	}
}
