/*
 * Runs in the background as a started service: each start stores the application context in a
 * static field, registers the BroadLink and YingShi receivers once, rebuilds the BroadLink and
 * LeCheng helper objects and sets Constant.ServiceCheck to 1, which onDestroy resets to 0. The
 * static mHandler takes messages from anywhere in the app. It shows toasts, asks for a new login,
 * loads vendor SDKs, finishes LeCheng gateway binding, and for device, control and code rows
 * writes through SmartDBUrl before calling the matching follow-up on a singleton.
 * BroadLinkReceiver turns "command" broadcasts into calls on the helpers, mostly on new threads.
 * The handler and receiver share the static mContext and mServiceLeChengUtil, so LeCheng work
 * needs onStartCommand to have run first.
 */
package com.melvetra.service;

import com.melvetra.root.BaseApplication;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;

import com.hikvision.YingShiInit;
import com.hikvision.receiver.YingShiReceiver;
import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.SmartBLSocketTask;
import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartDBUrl;
import com.melvetra.utils.SmartGetAndSetCodeToUrl;
import com.melvetra.utils.SmartGetAndSetControlToUrl;
import com.melvetra.utils.SmartGetAndSetDeviceToUrl;
import com.melvetra.utils.SmartLoadJar;
import com.melvetra.utils.SmartServiceBLUtil;
import com.melvetra.utils.SmartServiceLCUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Background service that registers the BroadLink and YingShi receivers and
 * handles the messages that sync devices, controls and codes with the database.
 */
public class SmartService extends Service {
	/**
	 * Set in onStartCommand; the receiver reads it synchronously for the "addDeviceToUrl" query.
	 */
	DeviceDao db; //数据库
	private BroadLinkReceiver broadLinkReceiver; //broadcast  receiver
	/**
	 * Replaced on every onStartCommand; the receiver reaches it through its service reference, so
	 * commands always use the newest instance.
	 */
	SmartServiceBLUtil mServiceBroadLinkUtil; 
	private YingShiReceiver yingShiReceiver;
	private static final String LOG = "SmartService ";
	public static boolean dahuaJar;
	public static boolean landingJar;
	public static boolean yinshiJar;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads SmartService, so
	 * handleMessage, with its toasts and database writes, runs on that thread; loading the class
	 * on a thread without a Looper makes this initializer throw.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Screens send here while the service is still starting: until then, the application.
			if (mContext == null) {
				mContext = BaseApplication.getInstance();
			}
			// All three singletons are fetched for every message, including the toast cases that
			// never use them.
			SmartGetAndSetDeviceToUrl url = SmartGetAndSetDeviceToUrl.getIntance(mContext);
			SmartGetAndSetControlToUrl controlUrl = SmartGetAndSetControlToUrl.getIntance(mContext);
			SmartGetAndSetCodeToUrl codeUrl = SmartGetAndSetCodeToUrl.getIntance(mContext);
			
			// There is no default branch: a what value not listed here is silently dropped.
			switch(msg.what){
			// toast messages
			case Constant.ERROR_INTERNET:
			case Constant.ERROR_PARAMS:
			case Constant.FAILURE:
			case Constant.PARAM_REPEAT:
				// Concatenating with "" turns a null obj into the text "null" instead of throwing.
				Toast.makeText(mContext, msg.obj+"", Toast.LENGTH_SHORT).show();
				break;
			// token expired, ask the home screen to log in again
			case Constant.TOKEN_USELESS:
				Log.e("dawn", LOG + " token useless");
				// An implicit broadcast carrying command "repeatLogin"; any receiver registered
				// for this action gets it.
				Intent repeatLoginIntent = new Intent();
				repeatLoginIntent.setAction("com.EquipmentListFragment.HomeReceiver");
				repeatLoginIntent.putExtra("command", "repeatLogin");
				mContext.sendBroadcast(repeatLoginIntent);
				
				break;
				
			case Constant.BL_POST_NULL:
				Log.e("dawn", LOG + "broad link post null");
				break;
				
			case Constant.BL_POST_FAILURE:
				// obj must be a String or null; any other type throws ClassCastException here.
				String toastText = (String) msg.obj;
				Toast.makeText(mContext, toastText+"", Toast.LENGTH_SHORT).show();
				break;
				
			// the vendor SDKs are downloaded: load BroadLink's and LeCheng's
			case Constant.DOWNLOAD_JAR_SUCCESS:
				// Only the BroadLink and LeCheng SDKs are checked here; the YingShi SDK is checked
				// and initialised in registReceiver.
				SmartLoadJar loader = new SmartLoadJar(mContext);
				loader.checkBLjar();
				loader.checkLCjar();
				break;

			// a vendor SDK file is missing (69940) or the YingShi one could not be used (69941)
			case Constant.DOWNLOAD_JAR_NO_FOUND:
			case Constant.YS_JAR_ERROR:
				Toast.makeText(mContext, mContext.getString(R.string.smart_toast_sdk_missing), Toast.LENGTH_SHORT).show();
				break;

			// LeCheng gateway bound its plug-in
			case Constant.LC_BIND_GATE_PLUG_IN:
				// obj carries the JSON reply text and arg1 the gateway id.
				afterLCBindPlugIn((String) msg.obj, msg.arg1);
				break;
				
			// device table
			case Constant.device_add:
				// Senders put the entity in a Bundle under "device"; a missing key gives null,
				// which is passed on to the database call.
				Bundle deviceBundle = (Bundle) msg.obj;
				EntityDevice deviceAdd = (EntityDevice) deviceBundle.get("device");
				SmartDBUrl.deviceAddToDB(mContext, deviceAdd);
				url.addDeviceAfter();
				break;
				
			case Constant.device_delete:
				// Delete messages carry the row id in arg1 instead of obj.
				int deviceDeleteId = msg.arg1;
				SmartDBUrl.deviceDeleteFromDB(mContext, deviceDeleteId);
				url.deleteDeviceAfter();
				break;
				
			case Constant.device_update:
				Bundle deviceUpdateBundle = (Bundle) msg.obj;
				EntityDevice deviceUpdate = (EntityDevice) deviceUpdateBundle.get("device");
				SmartDBUrl.deviceUpdateToDB(mContext, deviceUpdate);
				url.updateDeviceAfter();
				break;
				
			case Constant.device_select:
				// Select messages carry the where clause as a String in obj.
				String deviceWhere = (String) msg.obj;
				SmartDBUrl.deviceSelectFromDB(mContext, deviceWhere);
				url.seleteDeviceAfter();
				break;
				
			// control table
			case Constant.control_add:
				Bundle controlBundle = (Bundle) msg.obj;
				EntityControl controlAdd = (EntityControl) controlBundle.get("control");
				SmartDBUrl.controlAddToDB(mContext, controlAdd);
				// Unlike device add, the follow-up receives the control's url id read from the
				// entity just stored, so a null entity throws NullPointerException here after the
				// database call.
				controlUrl.addControlAfter(controlAdd.getControl_url_id());
				break;
				
			case Constant.control_delete:
				int controlDeleteId = msg.arg1;
				SmartDBUrl.controlDeleteFromDB(mContext, controlDeleteId);
				controlUrl.deleteControlAfter();
				break;
				
			case Constant.control_update:
				Bundle controlUpdateBundle = (Bundle) msg.obj;
				EntityControl controlUpdate = (EntityControl) controlUpdateBundle.get("control");
				SmartDBUrl.controlUpdateToDB(mContext, controlUpdate);
				controlUrl.updateControlAfter();
				break;
				
			case Constant.control_select:
				String controlWhere = (String) msg.obj;
				SmartDBUrl.controlSelectFromDB(mContext, controlWhere);
				controlUrl.selectControlAfter();
				break;
			
			// code table
			case Constant.code_add:
				Bundle codeBundle = (Bundle) msg.obj;
				EntityCode codeAdd = (EntityCode) codeBundle.get("code");
				SmartDBUrl.codeAddToDB(mContext, codeAdd);
				codeUrl.addCodeAfter();
				break;
				
			case Constant.code_delete:
				int codeDeleteId =  msg.arg1;
				SmartDBUrl.codeDeleteFromDB(mContext, codeDeleteId);
				codeUrl.deleteCodeAfter();
				break;
				
			case Constant.code_update:
				Bundle codeUpdateBundle = (Bundle) msg.obj;
				EntityCode codeUpdate = (EntityCode) codeUpdateBundle.get("code");
				SmartDBUrl.codeUpdateToDB(mContext, codeUpdate);
				// The update follow-up receives the entity's infrared code rather than running
				// with no arguments.
				codeUrl.updateCodeAfter(codeUpdate.getInfrared_code());
				break;
				
			case Constant.code_select:
				String codeWhere = (String) msg.obj;
				SmartDBUrl.codeSelectFromDB(mContext, codeWhere);
				codeUrl.selectCodeAfter();
				break;
				
			case Constant.code_delete_all:
				// arg1 is a control id: every code of that control is deleted, and then the same
				// follow-up as a single delete runs.
				int codeControl =  msg.arg1;
				SmartDBUrl.codeDeleteControlFromDB(mContext, codeControl);
				codeUrl.deleteCodeAfter();
				break;
			
			}
		}
	};

	/**
	 * Application context saved by onStartCommand; handleMessage falls back to BaseApplication
	 * while it is still null.
	 */
	static Context mContext;
	/**
	 * Static so the static handler and receiver can reach it; it stays null until onStartCommand
	 * creates it.
	 */
	static SmartServiceLCUtil mServiceLeChengUtil;
	
	
	/**
	 * Reads "Result" from the reply: 0 calls addLeChengGateway(gateWayId, 1), and anything else
	 * calls addLeChengGatewayFailure. For example, {"Result":0} with gateWayId 5 gives
	 * addLeChengGateway(5, 1). {"Result":3} goes to failure, and a reply without "Result" makes
	 * getInt throw JSONException, which the catch also routes to failure.
	 */
	protected  static void  afterLCBindPlugIn(String data , int gateWayId){
		try {
			JSONObject jsonObject = new JSONObject(data);
			int result  = jsonObject.getInt("Result");
			if(result==0){
				mServiceLeChengUtil.addLeChengGateway(gateWayId, 1);
			}else{
				Log.e("dawn", "after bind plug in failure");
				mServiceLeChengUtil.addLeChengGatewayFailure();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dawn", "after bind plug in failure");
			mServiceLeChengUtil.addLeChengGatewayFailure();
		}
		
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("Log", "service onBind() called");
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	
	@Override
	public void onCreate() {
		// No setup here: everything is done in onStartCommand, which runs on every start request.
		Log.i("dawn", "service onCreate() called");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log.i("Log", "service onDestroy() called");
		super.onDestroy();

		// The null checks matter because unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered; clearing the fields lets a later start register again.
		if (broadLinkReceiver != null) {
			unregisterReceiver(broadLinkReceiver);
			broadLinkReceiver = null;
		}

		if (yingShiReceiver != null) {
			unregisterReceiver(yingShiReceiver);
			yingShiReceiver = null;
		}
		
		Constant.ServiceCheck = 0;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("dawn", "service onStartCommand called");

		// Runs on every start request; registReceiver's null checks stop repeated starts from
		// registering duplicate receivers, but both helpers are rebuilt each time.
		mContext = this.getApplicationContext();
		registReceiver();

		db = DeviceDao.getInstance(this);
		mServiceBroadLinkUtil =  new SmartServiceBLUtil(mContext);
		mServiceLeChengUtil = new SmartServiceLCUtil(mContext);
	
		
		Constant.ServiceCheck = 1;
		// The intent is not used, so the default return value of Service decides restart
		// behaviour.
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	
	private void registReceiver() {
		Log.i("dawn", LOG + " regist receiver");

		if (null == broadLinkReceiver) {
			broadLinkReceiver = new BroadLinkReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.BroadLinkService.BroadLinkReceiver");
			// From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older
			// versions use the overload without flags.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(broadLinkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(broadLinkReceiver, filter);
			}
		}
		
		if(null ==yingShiReceiver){
			SmartLoadJar load = new SmartLoadJar(mContext);
			// The YingShi SDK is initialised only if the jar check passes, and an init exception
			// is reported as a YS_JAR_ERROR toast. The receiver below is registered whatever the
			// result.
			boolean result = load.checkYSjar();
			if(result){
				try {
					YingShiInit.initAndPush(mContext);   
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Constant.YS_JAR_ERROR);
				}
			}
			
			
			yingShiReceiver = new YingShiReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.videogo.androidpn.NOTIFICATION_RECEIVED_ACTION");
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(yingShiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(yingShiReceiver, filter);
			}
		}
		
	}

	/**
	 * Receives BroadLink and LeCheng commands by broadcast; slow calls run on
	 * their own worker thread.
	 */
	public static class BroadLinkReceiver extends BroadcastReceiver {
		/**
		 * Lets this static class reach the service's instance fields db and mServiceBroadLinkUtil.
		 */
		final SmartService service;
		public BroadLinkReceiver(SmartService smartService) {
			service = smartService;
		}
		
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// A missing "command" extra gives null, which matches no branch because each check
			// calls equals on the literal.
			String command = intent.getStringExtra("command");
			Log.i("dawn", "SmartService  command = " + command);
			
			if ("sdkVersion".equals(command)) {
				Log.i("dawn", "SmartService get sdk version");
				// onReceive runs on the main thread, so calls that may block get a new thread for
				// each broadcast, with no ordering between threads.
				new Thread() {
					public void run() {
						service.mServiceBroadLinkUtil.getBLSDKVersion();
					}
				}.start();
			} else if ("BLfastUnion".equals(command)) {
				Log.i("dawn", "SmartService bl fastUnion");
				new Thread() {
					public void run() {
						String ssid = intent.getStringExtra("ssid");
						String password = intent.getStringExtra("password");
						// Integer extras default to -1 when the sender leaves them out.
						int messageId = intent.getIntExtra("messageId", -1);
						
						service.mServiceBroadLinkUtil.easyConfigBL(ssid, password,
								messageId);
					}
				}.start();
			} else if ("BLcancelEasyConfig".equals(command)) {
				Log.i("dawn", "SmartService bl cancel easy config");
				new Thread() {
					public void run() {
						service.mServiceBroadLinkUtil.cancelBLEasyConfig();
					}
				}.start();
			}  else if ("updateBLDeviceLocation".equals(command)) {
				Log.i("dawn", "SmartService bl update device loaction");
				// Unlike most commands, this one runs directly in onReceive.
				service.mServiceBroadLinkUtil.updateDeviceLocation();
			}else if ("addDeviceToUrl".equals(command)) {
				Log.i("dawn", "SmartService add device ");
				// Selects rows whose device_where column equals "bolian"; the query runs
				// synchronously on the receiver's thread.
				String where = "device_where = ? ";

				List<EntityDevice> mListDeivces = service.db.queryDevices(where,
						new String[] { "bolian" });
				
				service.mServiceBroadLinkUtil.addBLDevice(mListDeivces);
			}else if ("BLAircondition".equals(command)) {
				Log.i("dawn", "SmartService bl aircondition");
				new Thread() {
					public void run() {		
						String owner = intent.getStringExtra("mac");
						service.mServiceBroadLinkUtil.getBLA1State(owner);
					}
				}.start();
			}else if ("getSocketState".equals(command)) {
				Log.i("dawn", "SmartService get socket state");
				new Thread() {
					public void run() {
						
						String owner = intent.getStringExtra("mac");
						service.mServiceBroadLinkUtil.getBLSocketState(owner);
					}
				}.start();
			}else if ("setSocketState".equals(command)) {
				Log.i("dawn", "SmartService set socket state");
				new Thread() {
					public void run() {
						
						String owner = intent.getStringExtra("mac");
						int state = intent.getIntExtra("state", -1);
						
						service.mServiceBroadLinkUtil.setBLSocketState(owner, state);
					}
				}.start();
			}else if ("setSocketTask".equals(command)) {
				Log.i("dawn", "SmartService set socket task");
				new Thread() {
					public void run() {
						
						// The sender must supply a Bundle under "bundle" holding "mac", "name" and
						// a SmartBLSocketTask under "task"; a null Bundle throws on the worker
						// thread.
						Bundle b = intent.getBundleExtra("bundle");
						String mac = b.getString("mac");
						String name = b.getString("name");
						
						SmartBLSocketTask task = (SmartBLSocketTask) b.get("task");
						
						service.mServiceBroadLinkUtil.setBLSocketTask(mac, name, task);
					}
				}.start();
			}else if ("sendCode".equals(command)) {
				Log.i("dawn", "SmartService send code");
				new Thread() {
					public void run() {
						
						String owner = intent.getStringExtra("mac");
						String infraredCode = intent.getStringExtra("infraredCode");
						
						service.mServiceBroadLinkUtil.sendBLCode(owner, infraredCode);
					}
				}.start();
			}else if ("studyCode".equals(command)) {
				Log.i("dawn", "SmartService study code");
				new Thread() {
					public void run() {
						
						String owner = intent.getStringExtra("mac");
						String broad = intent.getStringExtra("broad");
						int keyId = intent.getIntExtra("keyId", -1);
						// The "codeId" extra fills studyBLCode's fourth argument.
						int deviceId = intent.getIntExtra("codeId", -1);
						int deviceUrlId =  intent.getIntExtra("deviceUrlId", -1);
						
						service.mServiceBroadLinkUtil.studyBLCode(owner, broad, keyId, deviceId, deviceUrlId);
					}
				}.start();
			}else if ("getCodePause".equals(command)) {
				Log.i("dawn", "SmartService get code pause");
				// Called directly, without a worker thread.
				service.mServiceBroadLinkUtil.getBLCodePause();
			}else if ("updateName".equals(command)) {
				Log.i("dawn", "SmartService update name");
				new Thread() {
					public void run() {
						
						String deviceName = intent.getStringExtra("deviceName");
						String owner = intent.getStringExtra("mac");
						int lock  = intent.getIntExtra("lock", -1);
						
						service.mServiceBroadLinkUtil.updateBLDeviceName(deviceName, owner, lock);
					}
				}.start();
			}else if ("getDeviceState".equals(command)) {
				Log.i("dawn", "SmartService get  device state");
				new Thread() {
					public void run() {
						String owner = intent.getStringExtra("mac");				
						service.mServiceBroadLinkUtil.getBLDeviceState(owner);
					}
				}.start();
			}else if("addGateway".equals(command)){
				Log.i("dawn", "SmartService get gateway start");
				int messageId = intent.getIntExtra("messageId", -1);
				// Passes 0 as the second argument, whereas afterLCBindPlugIn passes 1 after a
				// successful bind.
				SmartService.mServiceLeChengUtil.addLeChengGateway(messageId, 0);
				
			}else if("cancelLCAddGateway".equals(command)){
				Log.i("dawn", "SmartService cancel lecheng add gateway");
			}
			
		}
	}
}
