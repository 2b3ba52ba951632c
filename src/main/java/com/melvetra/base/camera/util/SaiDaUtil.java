/*
 * Connects the app to a second camera service through WebServiceModal. Its XML replies carry a
 * code where "1" is the only success branch, and outcomes reach the caller's Handler as
 * CameraInterface message codes. Service calls return their result directly, so the public entry
 * points start their own threads, and the static session holds the token that login returns.
 * Device lists are reconciled with local records of device type id 47. A separate Wi-Fi setup flow
 * sends the network credentials to a camera, then polls a status URL every five seconds until the
 * camera reports online, the retries run out or the flow is stopped.
 */
package com.melvetra.base.camera.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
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
import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.base.camera.saida.bean.XMLResult;
import com.melvetra.base.camera.saida.dex.DeviceDiscoveryListener;
import com.melvetra.base.camera.saida.dex.OneStepWifiConfigurationManager;
import com.melvetra.base.camera.saida.util.WebServiceModal;
import com.melvetra.bean.EntityDevice;
import com.melvetra.http.NetworkUtil;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.NetworkUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lazily created singleton that also acts as the add and delete listener for its reconciliation.
 */
public class SaiDaUtil  implements OnEquipAddListener, OnEquipDeleteListener,CameraInterface{
	private static final String TAG="SAIDA";
	private static volatile SaiDaUtil instance=null;
	//服务器
	WebServiceModal modal;
	EquipDeleteTask delete;
	/**
	 * Access token parsed from the login reply; it is null until login succeeds and again after
	 * loginOut.
	 */
	private static String session;
	/**
	 * One-step Wi-Fi configurator. startSetWifi creates it on first use and stopSetWifi releases
	 * it.
	 */
	OneStepWifiConfigurationManager manager;
	Context mContext;
	private SaiDaUtil() {
		mContext = BaseApplication.getContext();
		modal = new WebServiceModal();
	}

	public static SaiDaUtil getInstance() {
		if (instance == null) {
			synchronized (SaiDaUtil.class) {
				if (instance == null) {
					instance = new SaiDaUtil();
				}
			}
		}
		return instance;
	}
	/**
	 * Logs in on a new thread because login waits for the service reply; an existing session
	 * answers LOGINSUCCESS at once.
	 */
	@Override
	public void loginIn(boolean isList, final Handler handler) {
		if(null == session){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String token = SharePrefUtils.getString("access_token", "");
					if(login(token)){
						handler.sendEmptyMessage(LOGINSUCCESS);
					}else{
						handler.sendEmptyMessage(LOGINFAIL);
					}
				}
			}).start();
		}else{
			handler.sendEmptyMessage(LOGINSUCCESS);
		}
	}

	/**
	 * Runs both login and getCameraList on one worker thread, so the list request and the database
	 * sync also stay off the caller's thread.
	 */
	@Override
	public void loginInWithList(final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(null == session){
					String token = SharePrefUtils.getString("access_token", "");
					if(login(token)){
						handler.sendEmptyMessage(LOGINSUCCESS);
						getCameraList(handler);
					}else{
						handler.sendEmptyMessage(LOGINFAIL);
					}
				}else{
					handler.sendEmptyMessage(LOGINSUCCESS);
					getCameraList(handler);
				}
			}
		}).start();
	}
	/**
	 * Waits for the reply. Code "1" stores the text of the first access_token element as the
	 * session; any other code returns false and leaves the session unchanged.
	 */
	@Override
	public boolean login(String token){
		XMLResult xml = modal.login(token);
		if(xml.code.equals("1")){
			Log.i(TAG, "登陆成功");
			session = xml.root.getElementsByTagName("access_token")
					.item(0).getTextContent();
			return true;
		}else{
			Log.e(TAG, "登陆失败");
			return false;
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
	 * Only drops the local token; no request is sent to the service.
	 */
	@Override
	public void loginOut() {
		session = null;
	}


	
	/**
	 * Waits for the service reply, so callers run it on a worker thread, as loginInWithList does.
	 * Each row becomes an SDBean with a fixed name. A row missing one of the four elements makes
	 * item(0) null and the call throws. Code "1" syncs and then sends UPDATELISTSUCCESS followed
	 * by GETLISTSUCCESS; any other code sends nothing.
	 */
	@Override
	public void getCameraList(final Handler handler) {
		XMLResult result = modal.cameraList(session);
		Log.e(TAG, "getCameraList:"+result);
		if(result.code.equals("1")){
			NodeList list = result.root.getElementsByTagName("row");
			List<SDBean> listCamera = new ArrayList<SDBean>();
			for(int i = 0;i<list.getLength();i++){
				Element ele = (Element) list.item(i);
				SDBean bean = new SDBean();
				bean.setService(ele.getElementsByTagName("wanip")
						.item(0).getTextContent());
				bean.setId(ele.getElementsByTagName("camerain")
						.item(0).getTextContent());
				bean.setName("赛达摄像头");
				bean.setEquipadmin(ele.getElementsByTagName("equipadmin")
						.item(0).getTextContent());
				bean.setEquippass(ele.getElementsByTagName("equippass")
						.item(0).getTextContent());
				listCamera.add(bean);
			}
			// Created before syncing, so removals in syncCameraList report to this class.
			delete = new EquipDeleteTask(mContext, null, this);
			syncCameraList(listCamera);
			handler.sendEmptyMessage(UPDATELISTSUCCESS);
			handler.sendEmptyMessage(GETLISTSUCCESS);
		}
	}
	
	
	volatile boolean isSync = false;
	/**
	 * Makes the same two passes over local records of type id 47: service cameras with no local
	 * MAC match are added, and local records with no match are removed. An empty list returns
	 * before either pass. Example: service [A,B] and local [B,C] add A and remove C.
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
		if(list.isEmpty() || !(list.get(0) instanceof SDBean)){
			isSync = false;
			return;
		}
		List<SDBean> listCameras = (ArrayList<SDBean>) list;
		DBLocalEquipModel model;
		List<DBLocalEquipModel> list2 = DbQuery.query(DBLocalEquipModel.class, "device_type_id", "47");
		boolean isContains = false;
		EntityDevice entity;
		if(listCameras.size()>0){
			
			for(int i = 0;i<listCameras.size();i++){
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
				if(isContains){
					addCamera(listCameras.get(i).getId(),0);
				}
			}
		}
		// Reads the shared field once, so every removal in this run uses the same task even if
		// getCameraList replaces it meanwhile.
		EquipDeleteTask deleteTask = delete;
		if(list2 != null && list2.size()>0){
			for(DBLocalEquipModel model3:list2){
				isContains = true;
				for(SDBean data:listCameras){
					entity = ModelChange.ModelToEntity(model3);
					if(entity != null && entity.getMac().equals(data.getId())){
						isContains = false;
					}
				}
				if(isContains){
					deleteTask.setEquip(model3);
					deleteTask.afterDeleteBrand("success", model3);
				}
			}
		}
		isSync = false;
	}
	
	/**
	 * On a worker thread, code "1" sends CAREMAONLINE with an SDBean built from the reply and the
	 * device's own name; any other code sends CAREMAOFFLINE.
	 */
	@Override
	public void getCameraState(final EntityDevice device,final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				XMLResult result = modal.cameraDate(session, device.getMac());
				Log.e(TAG, "getCaremaState:" + result.code+" id:"+device.getMac());
				if(result.code.equals("1")){
					SDBean bean = new SDBean();
					bean.setService(result.root.getElementsByTagName("wanip")
							.item(0).getTextContent());
					bean.setId(result.root.getElementsByTagName("camerain")
							.item(0).getTextContent());
					bean.setName(device.getDevice_name());
					bean.setEquipadmin(result.root.getElementsByTagName("equipadmin")
							.item(0).getTextContent());
					bean.setEquippass(result.root.getElementsByTagName("equippass")
							.item(0).getTextContent());
					Message msg = new Message();
					msg.what = CAREMAONLINE;
					msg.obj = bean;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(CAREMAOFFLINE);
				}
			}
		}).start();
	}
	
	
	/**
	 * Binds the camera id to the session's account. Code "1" sends ADDFIRMSUCCESS and then
	 * registers the camera locally; code 205 sends ADDOTHER; any other code sends ADDFAIL. extra
	 * and type are unused.
	 */
	@Override
	public void bindCamera(final String id,String extra,int type,final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				XMLResult result = modal.bindCamera(id,session);
				if(result.code.equals("1")){
					Log.i(TAG, "绑定成功");
					handler.sendEmptyMessage(ADDFIRMSUCCESS);
					addCamera(id, 0, handler);
				}else if(result.code.equals("205")){
					Log.w(TAG, "摄像头已被绑定");
					handler.sendEmptyMessage(ADDOTHER);
				}else{
					Log.e(TAG, "绑定失败code:"+result.code);
					handler.sendEmptyMessage(ADDFAIL);
				}
			}
		}).start();
	};
	/**
	 * Clears pending messages with what 1 from the caller's handler.
	 */
	@Override
	public void stopBindCamera(Handler handler) {
		handler.removeMessages(1);
	}


	@Override
	public void unbindCamera(final String id,final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(unbindCamera(id)){
					handler.sendEmptyMessage(DELSUCCESS);
				}else{
					handler.sendEmptyMessage(DELFAIL);
				}
				
			}
		}).start();
	}
	/**
	 * Logs in first when no session exists and returns false if that login fails; code "1" from
	 * the unbind call returns true and anything else returns false.
	 */
	@Override
	public boolean unbindCamera(String id) {
		String token = SharePrefUtils.getString("access_token", "");
		if(session==null&&!login(token)){
			return false;
		}
		XMLResult result = modal.unbindCamera(id,session);
		if(result.code.equals("1")){
			Log.i(TAG, "删除成功");
			return true;
		}else{
			Log.e(TAG, "删除失败code:"+result.code);
			return false;
		}
	}
	/**
	 * Registers the camera locally as type id 47 with this class as listener. type is ignored, and
	 * true comes back before the add completes.
	 */
	@Override
	public boolean addCamera(String id,int type) {
		AddDeviceUtil.addCamera(mContext, 47, id, this);
		return true;
	}
	/**
	 * Handler variant used after binding: success maps to ADDSUCCESS, and both token errors and
	 * failures map to ADDPLATFORMFAIL.
	 */
	public void addCamera(String id,int type,final Handler handler){
		AddDeviceUtil.addCamera(mContext, 47, id, new OnEquipAddListener() {
			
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
	@Override
	public void tokenError() {
		
	}
	/**
	 * Adds and removals from reconciliation refresh the home screen.
	 */
	@Override
	public void equipAddSuccess() {
		ActivityNavUtils.refreshHome(mContext);
	}
	@Override
	public void equipDeleteSuccess() {
		ActivityNavUtils.refreshHome(mContext);
	}
	@Override
	public void equipAddFailure() {
		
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

	/**
	 * The configurator is built once with the gateway address, and a repeat call stops the running
	 * configuration first. Resetting retries and replacing current makes any poll still pending
	 * from an earlier call stale, so only this request keeps polling.
	 */
	public void startSetWifi(String caremaId,String url,Handler handler) {
		if(manager==null){
			manager = new OneStepWifiConfigurationManager(mContext, getMaskIpAddress(mContext));
		}else
			manager.stopConfig();
		manager.startConfig(NetworkUtils.getWifiSsid(), NetworkUtils.getWifiPassword());
		manager.startBonjour(new DeviceDiscoveryListener());
		retries = 24;
		AddBean bean = new AddBean(caremaId, url, handler);
		current = bean;
		checkIsOnline(bean);
	}
	/**
	 * Status checks left for the live request. The first check runs at 24 and each failure
	 * decrements the count, so 24 checks run about 5 s apart, and ADDFAIL follows one delay after
	 * the 24th failure.
	 */
	int retries = 24;
	/**
	 * Created along with the singleton, so it uses the Looper of the thread that first called
	 * getInstance. An ADD message whose AddBean is not current is dropped. Otherwise one retry is
	 * spent, and the status is either checked again or, once retries reach 0, ADDFAIL goes to the
	 * request's handler.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==ADD){
				if(msg.obj!=current){
					return;
				}
				retries --;
				if(retries>0&&msg.obj instanceof AddBean){
					checkIsOnline((AddBean)msg.obj);
				}else{
					if(msg.obj instanceof AddBean){
						((AddBean)msg.obj).handler.sendEmptyMessage(ADDFAIL);
					}
				}
			}
		}
	};
	/**
	 * One Wi-Fi setup request: camera id, status host and the caller's handler. Its identity,
	 * compared with current, marks which request is live.
	 */
	class AddBean{
		public String caremaId,url;
		public Handler handler;
		public AddBean(String caremaId, String url, Handler handler) {
			this.caremaId = caremaId;
			this.url = url;
			this.handler = handler;
		}
	}
	/**
	 * Message code for retry messages on mHandler.
	 */
	static final int ADD = 1;
	/**
	 * The live setup request. stopSetWifi sets it to null, so pending checks and retries drop out.
	 */
	volatile AddBean current;
	/**
	 * On a worker thread, a "1" reply sends SETSEVRVESSUCCESS. Any other reply, or an exception,
	 * schedules an ADD retry after 5000 ms. A reply is ignored if its request stopped being
	 * current during the call.
	 */
	private void checkIsOnline(final AddBean addBean){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				NetworkUtil util = new NetworkUtil();
				try {
					String result = util.requestGet("http://"+addBean.url+"/ddns/CGI!getStatus.action?uid="+addBean.caremaId+"&type=2", null);
					if(addBean!=current){
						return;
					}
					if("1".equals(result)){
						addBean.handler.sendEmptyMessage(SETSEVRVESSUCCESS);
					}else{
						Message msg = new Message();
						msg.what = ADD;
						msg.obj = addBean;
						mHandler.sendMessageDelayed(msg , 5000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessageDelayed(mHandler.obtainMessage(ADD, addBean), 5000);
				}
			}
		}).start();
	}
	/**
	 * Clears current, drops queued retries, and stops and discards the configurator so the next
	 * startSetWifi builds a new one. The handler argument is unused.
	 */
	public void stopSetWifi(Handler handler){
		current = null;
		mHandler.removeMessages(ADD);
		if(manager!=null){
			manager.stopConfig();
			manager = null;
		}
	}
	/**
	 * One-shot status check: "1" sends SETSEVRVESSUCCESS, and any other reply or an error sends
	 * STARTSETWIFI instead.
	 */
	public void checkCaremaState( final String caremaId, final String url,final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				NetworkUtil util = new NetworkUtil();
				try {
					String result = util.requestGet("http://"+url+"/ddns/CGI!getStatus.action?uid="+caremaId+"&type=2", null);
					if("1".equals(result)){
						handler.sendEmptyMessage(SETSEVRVESSUCCESS);
					}else{
						handler.sendEmptyMessage(STARTSETWIFI);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(STARTSETWIFI);
				}
			}
		}).start();
	}
	/**
	 * Returns the gateway of the current Wi-Fi DHCP lease as a dotted string.
	 */
	public static String getMaskIpAddress(Context mContext) {
        //获取wifi服务  
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
         DhcpInfo mWifi = wifiManager.getDhcpInfo();
         long gw = mWifi.gateway;
         return long2ip(gw);
	}
	public static String long2ip(long ip) {
        int b[] = new int[4];
        b[0] = (int) ((ip >> 24) & 0xff);
        b[1] = (int) ((ip >> 16) & 0xff);
        b[2] = (int) ((ip >> 8) & 0xff);
        b[3] = (int) (ip & 0xff);
        return new StringBuilder().append(Integer.toString(b[3])).append(".").append(Integer.toString(b[2])).append(".").append(Integer.toString(b[1])).append(".").append(Integer.toString(b[0])).toString();
    }
	
}
