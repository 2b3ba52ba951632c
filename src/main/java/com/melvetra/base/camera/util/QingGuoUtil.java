/*
 * Connects the app to one cloud camera service through QGCameraManager and reports each outcome to
 * the caller's Handler as an integer message code from CameraInterface. Requests are asynchronous.
 * Each call hands the manager a QGResponse, and the callback parses the JSON reply in a check
 * method where code 1320000 is the only success branch. A static session marker lets later logins
 * skip the server until loginOut clears it. Fetched device lists are reconciled with local records
 * of device type id 48: unknown cameras are added and local ones the service no longer lists are
 * removed, with results arriving through the listener methods this class implements.
 */
package com.melvetra.base.camera.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.smart.db.DbQuery;
import com.smart.interfaces.OnEquipAddListener;
import com.smart.interfaces.OnEquipDeleteListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.togic.EquipDeleteTask;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.qingguo.bean.QGBean;
import com.melvetra.base.camera.qingguo.dex.QGCameraManager;
import com.melvetra.base.camera.qingguo.dex.QGResponse;
import com.melvetra.base.camera.qingguo.dex.ResponesListener;
import com.melvetra.bean.EntityDevice;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.NetworkUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton that also acts as the add and delete listener for its own
 * reconciliation, so those results refresh the home screen instead of reaching a Handler.
 */
public class QingGuoUtil implements OnEquipAddListener, OnEquipDeleteListener,CameraInterface{
	private static final String TAG="QINGGUO";
	private static volatile QingGuoUtil instance=null;
	//服务器
	QGCameraManager qgCameraManager;
	/**
	 * Delete task used by syncCameraList; it is assigned in checkList just before the sync thread
	 * starts, and syncCameraList needs it set before its removal pass runs.
	 */
	EquipDeleteTask delete;
	/**
	 * Static marker holding "login" after a successful login and null otherwise; any non-null
	 * value makes loginIn and loginInWithList answer LOGINSUCCESS without a server call.
	 */
	private static String session;
	Context mContext;
	/**
	 * Initialises the manager with the application context and selects server type 2 before any
	 * request can be made.
	 */
	private QingGuoUtil() {
		mContext = BaseApplication.getContext();
		qgCameraManager = new QGCameraManager();
		qgCameraManager.init(mContext);
		qgCameraManager.setServerType(2);
	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static QingGuoUtil getInstance() {
		if (instance == null) {
			synchronized (QingGuoUtil.class) {
				if (instance == null) {
					instance = new QingGuoUtil();
				}
			}
		}
		return instance;
	}
	/**
	 * Logs in with the stored access_token only when no session exists. checkLogin always receives
	 * false here, so this path never fetches the camera list, whatever isList says.
	 */
	@Override
	public void loginIn(boolean isList, final Handler handler) {
		if(null == session){
			String token = SharePrefUtils.getString("access_token", "");
			qgCameraManager.doLogin(token,new QGResponse(new ResponesListener() {
				
				@Override
				public void onResponse(String result) {
					checkLogin( result, false, handler);
				}
			}));
		}else{
			handler.sendEmptyMessage(LOGINSUCCESS);
		}
	}
	/**
	 * Code 1320000 sets the session and sends LOGINSUCCESS before the optional list fetch, so the
	 * caller sees login first. Any other code, or a reply that is not valid JSON, sends LOGINFAIL.
	 */
	public void checkLogin(String result,boolean isList,Handler handler){
		try {
			JSONObject resultjson = new JSONObject(result);
			if(resultjson.getInt("code")==1320000){
				session = "login";
				handler.sendEmptyMessage(LOGINSUCCESS);
				if(isList){
					getCameraList(handler);
				}
			}else{
				handler.sendEmptyMessage(LOGINFAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(LOGINFAIL);
		}
	}

	/**
	 * Like loginIn, but a new or already active login is followed by getCameraList, so the handler
	 * gets LOGINSUCCESS and then the list messages.
	 */
	@Override
	public void loginInWithList(final Handler handler) {
		if(null == session){
			String token = SharePrefUtils.getString("access_token", "");
			qgCameraManager.doLogin(token,new QGResponse(new ResponesListener() {
				
				@Override
				public void onResponse(String result) {
					checkLogin( result, true, handler);
				}
			}));
		}else{
			handler.sendEmptyMessage(LOGINSUCCESS);
			getCameraList(handler);
		}
	}
	
	/**
	 * This service has no SMS step; both SMS methods answer LOGINSUCCESS at once.
	 */
	@Override
	public void sendSms(Handler handler) {
		handler.sendEmptyMessage(LOGINSUCCESS);
	}

	@Override
	public void checkSms(String pwd, Handler handler) {
		handler.sendEmptyMessage(LOGINSUCCESS);
	}

	/**
	 * Only clears the local marker, with no server request, so the next login goes back to the
	 * server.
	 */
	@Override
	public void loginOut() {
		session = null;
	}

	
	/**
	 * Requests the device list; checkList handles the reply on its own worker thread.
	 */
	@Override
	public void getCameraList(final Handler handler) {
		qgCameraManager.doGetDevList(new QGResponse(new ResponesListener() {
			
			@Override
			public void onResponse(String response) {
				checkList( response, handler);
			}
		}));
	}
	/**
	 * Runs on a new thread, so the database query and writes in syncCameraList stay off the
	 * caller's thread. GETLISTSUCCESS goes out as soon as the reply parses as JSON, before the
	 * code is read. UPDATELISTSUCCESS follows only after a 1320000 reply has been synced. Parse
	 * errors are printed and send nothing further.
	 */
	public void checkList(final String jsonString,final Handler sendHandler){
		// Created fresh for each list reply, with this class as delete listener, so removals
		// during the sync end in equipDeleteSuccess.
		delete = new EquipDeleteTask(mContext, null, this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Log.e(TAG, "checkList");
					JSONObject data;
					data = new JSONObject(jsonString);
					sendHandler.sendEmptyMessage(GETLISTSUCCESS);
					if(data.getInt("code")==1320000){
						JSONArray contents = data.getJSONObject("result").getJSONArray("list");
						List<QGBean> list = changeBean(contents);
						Log.e(TAG, "syncCameraList");
						syncCameraList(list);
						sendHandler.sendEmptyMessage(UPDATELISTSUCCESS);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	/**
	 * Builds each QGBean from deviceId, name and snapshot; status 0 means online and any other
	 * value means offline. An entry missing a field throws inside the loop, so only that entry is
	 * dropped and the rest still load.
	 */
	private List<QGBean> changeBean(JSONArray contents){
    	List<QGBean> list = new ArrayList<QGBean>();
    	JSONObject data = null;
		for (int i = 0; i < contents.length(); i++) {
			try {
				data = contents.getJSONObject(i);
				QGBean bean = new QGBean();
				
				bean.setId(data.getString("deviceId"));
				bean.setName(data.getString("name"));
				bean.setCover(data.getString("snapshot"));
				if(data.getInt("status")==0){
					bean.setOnline(true);
				}else{
					bean.setOnline(false);
				}
				
				list.add(bean);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return list;
    }
	/**
	 * Guards syncCameraList against overlapping runs. It is tested and set under the lock and
	 * cleared when a run finishes.
	 */
	volatile boolean isSync = false;
	/**
	 * Makes two passes over local records of type id 48, matching the camera id against the entity
	 * MAC. Cloud cameras with no local match are added, and local records with no cloud match are
	 * removed. An empty list returns before either pass, so an empty reply never removes local
	 * cameras. Example: cloud [A,B] and local [B,C] add A and remove C.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void syncCameraList(@NonNull List<?> list) {
		synchronized(this){
			if(isSync){
				return;
			}
			isSync = true;
		}
		// Only the first element's type is checked before the cast, and the cast expects an
		// ArrayList.
		if(list.isEmpty() || !(list.get(0) instanceof QGBean)){
			isSync = false;
			return;
		}
		List<QGBean> listCameras = (ArrayList<QGBean>) list;
		DBLocalEquipModel model;
		List<DBLocalEquipModel> list2 = DbQuery.query(DBLocalEquipModel.class, "device_type_id", "48");
		boolean isContains = false;
		EntityDevice entity;
		if(listCameras.size()>0){
			
			for(int i = 0;i<listCameras.size();i++){
				Log.e(TAG, "list:"+listCameras.get(i).toString());
				isContains = true;
				if(list2 != null){
					for(int j = 0;j<list2.size();j++){
						model = list2.get(j);
						entity = ModelChange.ModelToEntity(model);
						if(entity != null && listCameras.get(i).getId().equals(entity.getMac())){
							isContains = false;
						}
						
					}
				}
				// isContains starts true and any match clears it, so true here means the camera
				// has no local record yet.
				if(isContains){
					addCamera(listCameras.get(i).getId(),0);
				}
			}
		}
		if(list2 != null && list2.size()>0){
			for(DBLocalEquipModel model3:list2){
				isContains = true;
				for(QGBean data:listCameras){
					entity = ModelChange.ModelToEntity(model3);
					if(entity != null && entity.getMac().equals(data.getId())){
						isContains = false;
					}
				}
				if(isContains){
					// The record is handed to afterDeleteBrand with "success" directly; no unbind
					// request is sent for it.
					delete.setEquip(model3);
					delete.afterDeleteBrand("success", model3);
				}
			}
		}
		isSync = false;
	}
	
	/**
	 * The device's MAC field holds the camera id here; checkCamera turns the refresh reply into an
	 * online or offline message.
	 */
	@Override
	public void getCameraState(final EntityDevice device,final Handler handler) {
		qgCameraManager.doRefreshCam(device.getMac(), true,new QGResponse(new ResponesListener() {
			
			@Override
			public void onResponse(String result) {
				checkCamera(device.getMac(), result ,device.getDevice_name(), handler);
			}
		}));
	}
	/**
	 * result is read before code, so a reply without it falls into the catch and reports offline.
	 * An online reply sends a QGBean with the id, snapshot cover and given name in msg.obj; every
	 * offline outcome sends an empty message.
	 */
	public void checkCamera(String id,String result,String name,Handler handler){
		try {
			JSONObject resultjson = new JSONObject(result);
			JSONObject data = resultjson.getJSONObject("result");
			if(resultjson.getInt("code")==1320000){
				Log.e(TAG, "checkCamera:"+data.toString());
				QGBean gdbean = new QGBean();
				gdbean.setId(id);
				gdbean.setCover(data.getString("snapshot"));
				gdbean.setName(name);
				if(data.getInt("status")==0){
					gdbean.setOnline(true);
					Message msg = new Message();
					msg.what = CAREMAONLINE;
					msg.obj = gdbean;
					handler.sendMessage(msg);
				}else{
					gdbean.setOnline(false);
					handler.sendEmptyMessage(CAREMAOFFLINE);
				}
			}else{
				handler.sendEmptyMessage(CAREMAOFFLINE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(CAREMAOFFLINE);
		}
	}
	
	
	/**
	 * Registers the camera with the cloud account using the phone's current Wi-Fi SSID and
	 * password, a fixed display name and location {0,0}; extra and type are unused.
	 */
	@Override
	public void bindCamera(final String id,String extra,int type,final Handler handler) {
		qgCameraManager.doAddDevice(NetworkUtils.getWifiSsid(), NetworkUtils.getWifiPassword(), 
				id, "青果摄像头", new double[]{0,0}, new QGResponse(new ResponesListener() {
					@Override
					public void onResponse(String result) {
						checkBind( result, id, handler);
					}
				}));
		
	};
	/**
	 * Second stage of binding. On code 1320000 it sends ADDFIRMSUCCESS and then registers the
	 * device locally through addCamera, which later sends ADDSUCCESS or ADDPLATFORMFAIL. Any other
	 * code, or bad JSON, sends ADDFAIL.
	 */
	public void checkBind(final String jsonString,final String id,final Handler sendHandler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					JSONObject data;
					data = new JSONObject(jsonString);
					if(data.getInt("code")==1320000){
					    sendHandler.sendEmptyMessage(ADDFIRMSUCCESS);
					    addCamera(id, 0, sendHandler);
					}else{
					    sendHandler.sendEmptyMessage(ADDFAIL);
					}
				}catch(Exception e){
					e.printStackTrace();
					sendHandler.sendEmptyMessage(ADDFAIL);
				}
			}
		}).start();
	}
	@Override
	public void stopBindCamera(Handler handler) {
		
	}


	/**
	 * Removes the device from the cloud account only. A later list sync removes the local record
	 * once the service no longer lists it.
	 */
	@Override
	public void unbindCamera(String id,final Handler handler) {
		qgCameraManager.doRemoveDevice(id, new QGResponse(new ResponesListener() {
			
			@Override
			public void onResponse(String result) {
				checkDelete( result, handler);
			}
		}));
	}
	/**
	 * Code 1320000 sends DELSUCCESS; any other code or a parse failure sends DELFAIL.
	 */
	public void checkDelete(String result,Handler handler){
		try {
			JSONObject resultjson = new JSONObject(result);
			if(resultjson.getInt("code")==1320000){
				handler.sendEmptyMessage(DELSUCCESS);
			}else{
				handler.sendEmptyMessage(DELFAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(DELFAIL);
		}
	}
	/**
	 * The synchronous unbind and token login are not supported here and always return false.
	 */
	@Override
	public boolean unbindCamera(String id) {
		return false;
	}

	@Override
	public boolean login(String token) {
		return false;
	}

	/**
	 * Registers the camera locally as type id 48 with this class as listener. type is ignored, and
	 * true is returned before the add finishes.
	 */
	@Override
	public boolean addCamera(String id,int type) {
		AddDeviceUtil.addCamera(mContext, 48, id, this);
		return true;
	}
	/**
	 * Handler variant used after binding: success maps to ADDSUCCESS, and both token errors and
	 * failures map to ADDPLATFORMFAIL.
	 */
	public void addCamera(String id,int type,final Handler handler){
		AddDeviceUtil.addCamera(mContext, 48, id, new OnEquipAddListener() {
			
			@Override
			public void tokenError() {
				handler.sendEmptyMessage(ADDPLATFORMFAIL);
			}
			@Override
			public void equipAddSuccess() {
				handler.sendEmptyMessage(ADDSUCCESS);
			}
			@Override
			public void equipAddFailure() {
				handler.sendEmptyMessage(ADDPLATFORMFAIL);
			}
		});
	}
	/**
	 * Passes the caller's QGResponse straight to the manager, so the caller parses the play reply
	 * itself.
	 */
	public void getPlayUrl(String id,QGResponse response){
		qgCameraManager.doPlayCam(id, response);
	}
	@Override
	public void tokenError() {
		
	}
	/**
	 * Adds and removals from reconciliation refresh the home screen; failures and token errors are
	 * ignored.
	 */
	@Override
	public void equipAddSuccess() {
		ActivityNavUtils.refreshHome(mContext);
	}
	@Override
	public void equipAddFailure() {
		
	}
	@Override
	public void equipDeleteSuccess() {
		ActivityNavUtils.refreshHome(mContext);
	}
	@Override
	public void equipDeleteFailure() {
		
	}

	@Override
	public void startPushService() {
		
	}

	@Override
	public void stopPushService() {
		
	}



}
