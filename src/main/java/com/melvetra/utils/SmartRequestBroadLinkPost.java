/*
 * Sends device requests to an SDK object that is reached only through reflection, building each
 * request as a Gson JsonObject and passing its string form to getResultFromBL. getInstance creates
 * the one shared instance and resolves the SDK object through the static getInstance factory of
 * Constant.BLclass while that object is still null. It then calls startService, which sends
 * network_init and stores the reply's code, and it repeats this on every call until that code
 * reads 0. Each public request method follows the same path: build the JSON, dispatch it by
 * reflection, and hand back whatever string the SDK returned.
 */
package com.melvetra.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.os.RemoteException;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvetra.bean.SmartBLSocketTask;
import com.melvetra.content.Constant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Wraps an SDK object reached only by reflection through Constant.BLclass. Every request is a JSON
 * string with "api_id" and "command" passed to its sendRequest method, and the raw response
 * string comes back, or null on any failure.
 */
public class SmartRequestBroadLinkPost {
	private final String TAG = "SmartRequestBroadLinkPost ";
	private Context mContext;
	/**
	 * Both license strings are sent only in the network_init request that startService builds.
	 */
	public static String licenseValue = "YOUR_BROADLINK_LICENSE";
	public static String type_license = "YOUR_BROADLINK_TYPE_LICENSE";
	/**
	 * Static, so it is shared by every caller; it is the receiver of every sendRequest call and
	 * stays null until initBLNetwork(Context) resolves it.
	 */
	private static Object mBlNetwork;
	/**
	 * Per-instance copy of Constant.BLclass, refreshed on each initBLNetwork(Context) call;
	 * getResultFromBL checks it first to decide which branch to take.
	 */
	private Class<?> blClass;
	/**
	 * Starts at -1 and is overwritten by startService with the "code" of the network_init reply,
	 * or -1 when that reply is empty or unparsable; getInstance keeps re-sending init while it is
	 * not 0.
	 */
	public static int initBLNetwork = -1;

	private static SmartRequestBroadLinkPost instance = null;

	private SmartRequestBroadLinkPost(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The Context from the first call is kept in the instance, while the Context of a later call
	 * is still passed on when mBlNetwork has to be resolved again; no locking guards the lazy
	 * creation.
	 */
	public static SmartRequestBroadLinkPost getInstance(Context mContext) {
		if (instance == null) {
			instance = new SmartRequestBroadLinkPost(mContext);
		}
		if (mBlNetwork == null) {
			instance.initBLNetwork(mContext);
		}
		if (initBLNetwork != 0) {
			initBLNetwork();
		}
		return instance;
	}

	private String getResultFromBL(String string) {
		String outString = null;
		try {
			if (blClass != null && !TextUtils.isEmpty(string)) {
				// getDeclaredMethod finds only methods declared directly on blClass, not inherited
				// ones, so a sendRequest from a superclass raises NoSuchMethodException and the
				// result stays null.
				Method requestDispatch = blClass.getDeclaredMethod(
						"sendRequest", String.class);
				outString = (String) requestDispatch.invoke(mBlNetwork, string);
			} else if (Constant.BLclass != null && !TextUtils.isEmpty(string)) {
				// This branch covers Constant.BLclass being set after this instance was first
				// initialized: the call copies it into blClass and resolves mBlNetwork before
				// dispatching.
				initBLNetwork(mContext);
				Method requestDispatch = blClass.getDeclaredMethod(
						"sendRequest", String.class);
				outString = (String) requestDispatch.invoke(mBlNetwork, string);
			} else {
				Log.e("dawn", "cla=" + blClass + " string=" + string + " outString = " + outString);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outString;
	}

	/**
	 * Does nothing before the first getInstance call, because startService needs an existing
	 * instance.
	 */
	public static void initBLNetwork() {
		if (instance != null) {
			instance.startService();
		}
	}

	/**
	 * Leaves mBlNetwork unchanged when Constant.BLclass is null. The Context overload of
	 * getInstance is tried only when the Object overload does not exist, not when the
	 * Object overload throws.
	 */
	private void initBLNetwork(Context mContext) {
		// Reassigned before the null check, so a null Constant.BLclass also clears blClass and
		// sends later requests to the logging branch of getResultFromBL.
		blClass = Constant.BLclass;
		try {
			if (blClass != null) {
				mBlNetwork = blClass.getMethod("getInstance", Object.class).invoke(blClass, mContext);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();

			// Fall back to the factory method that takes a Context parameter
			try {
				if (blClass != null) {
					mBlNetwork = blClass.getMethod("getInstance", Context.class).invoke(blClass, mContext);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String easyConfig(String wifiName, String password) throws RemoteException {
		// The target address comes from the DHCP gateway of the current Wi-Fi connection and is
		// converted into dotted form by intToIp.
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo d = mWifiManager.getDhcpInfo();
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x2710);
		jsonObject.addProperty("command", "easyconfig");
		jsonObject.addProperty("ssid", wifiName);
		jsonObject.addProperty("password", password);
		jsonObject.addProperty("broadlinkv2", 1);
		jsonObject.addProperty("dst", intToIp(d.gateway));
		return getResultFromBL(jsonObject.toString());
	}

	public static String intToIp(int i) {
		return (i & 0xFF) + "." +
				((i >> 8) & 0xFF) + "." +
				((i >> 16) & 0xFF) + "." +
				(i >> 24 & 0xFF);
	}

	public String cancelEasyConfig() throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x2711);
		jsonObject.addProperty("command", "cancel_easyconfig");
		return getResultFromBL(jsonObject.toString());
	}
	
	/**
	 * Like every request here, the result is the raw reply string, or null when dispatch fails.
	 */
	public String getCollectionList() throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x0b);
		jsonObject.addProperty("command", "probe_list");
		return getResultFromBL(jsonObject.toString());
	}

	private void startService() {
		Log.i("dawn", "SmartRequestBroadLinkPost  init network");

		JsonObject object = new JsonObject();
		JsonObject network = new JsonObject();
		object.addProperty("api_id", 0x01);
		object.addProperty("command", "network_init");
		object.addProperty("license", licenseValue);
		object.addProperty("type_license", type_license);
		// Goes through getResultFromBL, so it depends on mBlNetwork having been resolved; with no
		// SDK object the reply is null and the code drops to -1.
		String returnString = getResultFromBL(object.toString());
		try {
			if (!TextUtils.isEmpty(returnString)) {
				JSONObject json = new JSONObject(returnString);
				// getInt throws when "code" is missing or not a number, which the catch below
				// turns into -1.
				initBLNetwork = json.getInt("code");
			} else {
				initBLNetwork = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			initBLNetwork = -1;
		}
		Log.e("dawn", "init BL network=" + returnString);
	}

	/**
	 * subdevice is always sent as 0; lock and password are passed through as given.
	 */
	public String addDevice(String mac, String devType, String name, int lock, int password, int id, String key) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x0c);
		jsonObject.addProperty("command", "device_add");
		jsonObject.addProperty("mac", mac);
		jsonObject.addProperty("type", devType);
		jsonObject.addProperty("name", name);
		jsonObject.addProperty("lock", lock);
		jsonObject.addProperty("password", password);
		jsonObject.addProperty("id", id);
		jsonObject.addProperty("subdevice", 0);
		jsonObject.addProperty("key", key);
		return getResultFromBL(jsonObject.toString());
	}

	public String updateDeviceName(String mac, String name, int lock) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x0d);
		jsonObject.addProperty("command", "device_update");
		jsonObject.addProperty("mac", mac);
		jsonObject.addProperty("name", name);
		jsonObject.addProperty("lock", lock);
		return getResultFromBL(jsonObject.toString());
	}

	public String getSDKVersion() throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x02);
		jsonObject.addProperty("command", "SDK_version");
		return getResultFromBL(jsonObject.toString());
	}

	public String getDeviceState(String mac) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x10);
		jsonObject.addProperty("command", "device_state");
		jsonObject.addProperty("mac", mac);
		return getResultFromBL(jsonObject.toString());
	}

	public String getSocketState(String mac) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x47);
		jsonObject.addProperty("command", "sp2_refresh");
		jsonObject.addProperty("mac", mac);
		return getResultFromBL(jsonObject.toString());
	}

	public String setSocketState(String mac, int status) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x48);
		jsonObject.addProperty("command", "sp2_control");
		jsonObject.addProperty("mac", mac);
		// status is sent unchanged, and no range check is made here.
		jsonObject.addProperty("status", status);
		return getResultFromBL(jsonObject.toString());
	}

	public String setTask(String mac, String name, SmartBLSocketTask szt) throws RemoteException {
		JsonArray periodic_task = new JsonArray();
		// A null szt sends an empty periodic_task array instead of omitting the field.
		if (szt != null) {
			JsonObject task = new JsonObject();
			task.addProperty("enable", szt.getEnable());
			task.addProperty("on_time", szt.getOn_time());
			task.addProperty("off_time", szt.getOff_time());
			task.addProperty("repeat", szt.getRepeat());
			periodic_task.add(task);
		}
		JsonArray timer_task = new JsonArray();
		JsonObject object = new JsonObject();
		object.addProperty("api_id", 0x49);
		object.addProperty("command", "sp2_task");
		object.addProperty("mac", mac);
		object.addProperty("name", name);
		// lock is fixed at 0 here, unlike updateDeviceName where the caller chooses it.
		object.addProperty("lock", 0);
		object.add("periodic_task", periodic_task);
		// timer_task is always sent as an empty array.
		object.add("timer_task", timer_task);
		
		return getResultFromBL(object.toString());
	}

	public String a1Refresh(String mac) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0xa1);
		jsonObject.addProperty("command", "a1_refresh");
		jsonObject.addProperty("mac", mac);
		return getResultFromBL(jsonObject.toString());
	}

	public String studyCode(String mac) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x84);
		jsonObject.addProperty("command", "rm2_study");
		jsonObject.addProperty("mac", mac);
		return getResultFromBL(jsonObject.toString());
	}

	/**
	 * data goes out unchanged as the "data" field; this is the same format that the rm2_code
	 * request in getCode reads back.
	 */
	public String sendCode(String mac, String data) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x86);
		jsonObject.addProperty("command", "rm2_send");
		jsonObject.addProperty("mac", mac);
		jsonObject.addProperty("data", data);
		return getResultFromBL(jsonObject.toString());
	}

	public String getCode(String mac) throws RemoteException {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("api_id", 0x85);
		jsonObject.addProperty("command", "rm2_code");
		jsonObject.addProperty("mac", mac);
		return getResultFromBL(jsonObject.toString());
	}
}
