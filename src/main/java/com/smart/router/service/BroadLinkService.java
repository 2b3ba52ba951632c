/*
 * Background service that receives command broadcasts and dispatches each one to a device-control
 * action, mostly by starting a worker thread per command. onStartCommand has to run before any
 * broadcast is handled. It registers the receiver and creates the database helper,
 * DeviceController and PlugManager that the receiver uses, then sets
 * NorbeNexConfig.broadLinkServiceState to 1. onDestroy unregisters the receiver and sets that
 * state back to 0. plugManager and appContext are static so onBindResult and the static handler
 * can reach them without an instance; they hold the objects from the latest start command.
 */
package com.smart.router.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.norbenex.smart.core.NorbeNexConfig;
import com.norbenex.smart.entity.EntityDevice;
import com.norbenex.smart.util.DeviceController;
import com.norbenex.smart.util.PlugManager;
import com.smart.router.database.DeviceDatabase;

import org.json.JSONObject;

import java.util.List;

/**
 * 广联后台服务，执行相关任务
 */
public class BroadLinkService extends Service {

	/**
	 * Reassigned on every start command; the addDeviceToUrl command queries devices through it.
	 */
	DeviceDatabase routerHelper;
	private BroadLinkReceiver receiver;
	static Context appContext;

	DeviceController deviceController;
	static PlugManager plugManager ;
	public static boolean enabled = false;
	@Override
	public IBinder onBind(Intent arg0) {
		Log.i("Log", "service onBind() called");
		return null;
	}

	/**
	 * Parses result as JSON. A Result of 0 reports bind state 1 for binderDevId and returns. Any
	 * other code, a missing key or unparseable text falls through to notifyBindFailure. For
	 * example, {"Result":0} gives notifyBindState(id,1) and {"Result":3} gives a failure.
	 * plugManager must already be set by onStartCommand.
	 */
	protected static void onBindResult(String result,int binderDevId) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			int resultCode = json.getInt("Result");
			if (resultCode == 0) {
				plugManager.notifyBindState(binderDevId,1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("dawn", "after bind plug in failure");
		plugManager.notifyBindFailure();
		
	}

	@Override
	public void onCreate() {
		Log.i("dawn", "service onCreate() called");
		super.onCreate();
	}

	/**
	 * The null check registers the receiver at most once per service instance, so repeated start
	 * commands reuse it; from Android 13 it is registered as not exported, so only broadcasts from
	 * this app reach it.
	 */
	private void registerLocalReceiver() {
		Log.i("dawn", "BroadLinkService  regist receiver");
		if (receiver == null) {
			receiver = new BroadLinkReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.BroadLinkService.BroadLinkReceiver");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, intentFilter);
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.i("Log", "service onDestroy() called");
		super.onDestroy();
		// Skipped when no receiver was ever registered; nulling the field lets a later
		// registration happen.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		NorbeNexConfig.broadLinkServiceState = 0;

	}

	
	 /**
	  * Created once when the class loads and shared by every instance of the service.
	  */
	 public static Handler handler = new BroadLinkHandler();

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("dawn", "service onStartCommand called");
		registerLocalReceiver();
		// The helpers below are recreated on each start command, replacing those from earlier
		// starts, and the static plugManager then points at the newest one.
		routerHelper = DeviceDatabase.getInstance(this);
		appContext = this.getApplicationContext();
		deviceController = new DeviceController(appContext);
		plugManager = new PlugManager(appContext);
		NorbeNexConfig.broadLinkServiceState = 1;
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Routes on the "command" extra, and an unknown or missing command does nothing. Most device
	 * commands run on new threads so onReceive returns quickly. updateBLDeviceLocation,
	 * addDeviceToUrl and getCodePause instead call the controller directly on the thread
	 * delivering the broadcast.
	 */
	public class BroadLinkReceiver extends BroadcastReceiver {
		final BroadLinkService service;

		public BroadLinkReceiver(BroadLinkService broadLinkService) {
			this.service = broadLinkService;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null command matches nothing, because each comparison calls equals on the string
			// literal.
			String command = intent.getStringExtra("command");
			Log.i("dawn", "BroadLinkService  command = " + command);
			if ("sdkVersion".equals(command)) {
				Log.i("dawn", "BroadLinkService get sdk version");
				new SdkVersionThread(this).start();
			} else if ("BLfastUnion".equals(command)) {
				Log.i("dawn", "BroadLinkService bl fastUnion");
				new FastUnionThread(this,intent).start();
			} else if ("BLcancelEasyConfig".equals(command)) {
				Log.i("dawn", "BroadLinkService bl cancel easy config");
				new CancelEasyConfigThread(this).start();
			} else if ("updateBLDeviceLocation".equals(command)) {
				Log.i("dawn", "BroadLinkService bl update device loaction");
				service.deviceController.updateDeviceLocation();

			} else if ("addDeviceToUrl".equals(command)) {
				Log.i("dawn", "BroadLinkService add device ");
				// Selects only stored devices whose device_where column equals "bolian".
				String deviceWhere = "device_where = ? ";
				String[] whereBl = new String[] { "bolian" };
				List<EntityDevice> list = service.routerHelper
						.queryDevices(deviceWhere, whereBl);
				service.deviceController.addDevicesToUrl(list);
			} else if ("BLAircondition".equals(command)) {
				Log.i("dawn", "BroadLinkService bl aircondition");
				new AirconditionThread(this,intent).start();
			} else if ("getSocketState".equals(command)) {
				Log.i("dawn", "BroadLinkService get socket state");
				new GetSocketStateThread(this,intent).start();
			} else if ("setSocketState".equals(command)) {
				Log.i("dawn", "BroadLinkService set socket state");
				new SetSocketStateThread(this,intent).start();
			} else if ("setSocketTask".equals(command)) {
				Log.i("dawn", "BroadLinkService set socket task");
				new SetSocketTaskThread(this,intent).start();
			} else if ("sendCode".equals(command)) {
				Log.i("dawn", "BroadLinkService send code");
				new SendCodeThread(this,intent).start();
			} else if ("studyCode".equals(command)) {
				Log.i("dawn", "BroadLinkService study code");
				new StudyCodeThread(this,intent).start();
			} else if ("getCodePause".equals(command)) {
				Log.i("dawn", "BroadLinkService get code pause");
				service.deviceController.pauseGetCode();
			} else if ("updateName".equals(command)) {
				Log.i("dawn", "BroadLinkService update name");
				new UpdateNameThread(this,intent).start();
			} else if ("getDeviceState".equals(command)) {
				Log.i("dawn", "BroadLinkService get  device state");
				new GetDeviceStateThread(this,intent).start();
			} else if ("addGateway".equals(command)) {
				Log.i("dawn", "BroadLinkService get gateway start");
				// -1 is passed on when the extra is missing; this reports bind state 0, while a
				// successful onBindResult later reports 1 for the same id.
				int binderDevId = intent.getIntExtra("messageId", -1);
				plugManager.notifyBindState(binderDevId,0);
			} else if ("cancelLCAddGateway".equals(command)) {
				Log.i("dawn", "BroadLinkService cancel lecheng add gateway");
			}
		}

	}

}
