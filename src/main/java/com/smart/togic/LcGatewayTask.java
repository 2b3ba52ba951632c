/*
 * Looks for a gateway device by calling GatewaySearchOperation and parsing its JSON reply. A
 * positive result becomes a single DBLocalEquipModel passed to configSuccess. A negative one
 * triggers a ResultHandler search and, through timeoutHandler, a repeat query two seconds later,
 * up to three times. operation resets the counter and the cancel flag and runs the first query on
 * the caller's thread; later queries run on threads started from the handler.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKGatewayMsgLC;
import com.smart.operation.Operation;
import com.smart.operation.lecheng.GatewaySearchOperation;
import com.smart.operation.lecheng.ResultHandler;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LcGatewayTask extends BaseEquipTask implements Operation,  ResultHandler.Callback{
	private final String tag = LcGatewayTask.class.getSimpleName();
	private ResultHandler gatewaySearch;
	
	GatewaySearchOperation lcConfigOperation;

	private int searchCount;
	DBLocalEquipModel gatewayModel;
	
	
	/**
	 * A no-argument Handler uses the looper of the thread that builds this task. Message 256
	 * starts a new thread so the query does not run on that looper, and any other message is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timeoutHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// 搜索等待结束后重新查询网关
			if(msg.what == 256){
				new Thread(){
					public void run() {
						Log.i("dawn", tag + " search gateway num = " + searchCount);
						// The cancel flag is checked only here, so a cancel during a wait ends in
						// configFailure when the wait runs out.
						if(!cancelled){
							requestLcConfig(); return;
						}else if(listener != null){
							listener.configFailure();
						}
					};
				}.start();  				
			}else{
				return;
			}
		};
	};
	
	int deviceTypeId;

	public LcGatewayTask(Context context, int deviceTypeId){
		lcConfigOperation = new GatewaySearchOperation(context);
		this.deviceTypeId = deviceTypeId;
		gatewaySearch = new ResultHandler(context, deviceTypeId, this);
		searchCount = 0;
	}

	@Override
	public Object operation() {
		searchCount = 0;
		cancelled = false;
		requestLcConfig();
		return null;
	}
	
	private void requestLcConfig(){
		if(lcConfigOperation != null){
			Object obj = lcConfigOperation.operation();
			String lcConfigResult = (String)obj;
			Log.i("dawn", tag + " lc config result = " + lcConfigResult);
			// A missing operation or a blank reply ends in configFailure.
			if(!StringUtils.isBlank(lcConfigResult)){
				handleLcResult(lcConfigResult);
				return;
			}
		}
		if(listener != null){
			listener.configFailure();
		}
	}
	
	private void handleLcResult(String json){
		Gson resLcGson = new GsonBuilder().create();
		ResSDKGatewayMsgLC resSDKGatewayMsgLC = resLcGson.fromJson(json, ResSDKGatewayMsgLC.class);
		if(resSDKGatewayMsgLC.result){
			List<DBLocalEquipModel> localModels = new ArrayList<DBLocalEquipModel>();
			 gatewayModel = new DBLocalEquipModel();
			 gatewayModel.device_type_id = deviceTypeId ;
			 gatewayModel.device_mac = resSDKGatewayMsgLC.mac;
			 gatewayModel.device_alias = "lc_gateway";
			 gatewayModel.device_name = "智能照明套件";
			 gatewayModel.device_type = "LC_Gateway"; 
			 // A version that is not an integer is logged and leaves device_version as it was,
			 // while the model is still reported.
			 try{
				 gatewayModel.device_version = Integer.parseInt(resSDKGatewayMsgLC.version);
			 }catch(Exception e){			 
				 	e.printStackTrace(); 
			 }
			 gatewayModel.device_where_ch = "乐橙";
			 gatewayModel.device_where_en = "lecheng";
			 
			 localModels.add(gatewayModel);
			 
			 if(listener != null){
				 listener.configSuccess(localModels);
			 }
			
		}else{
			// Example: searchCount goes 0, 1, 2, 3 over four negative replies, so three searches
			// run and the fourth negative reply fails.
			if(searchCount < 3){
				gatewaySearch.operation();				
				searchCount++;
				timeoutHandler.sendEmptyMessageDelayed(256, 2000);
			}else{ 
				if(listener != null){
					listener.configFailure();
				}
			}
		}
	}

	private boolean cancelled;
	@Override
	public void onLightReady() {
		Log.i("dawn",tag + " binder gateway success");
	}

	@Override
	public void onLampReady() {
		Log.e("dawn",tag + " bind gateway failure");
	}

	public void setCancelled(boolean cancel){
		this.cancelled = cancel;
		Log.e("dawn", tag + " cancel config");
	}
}
