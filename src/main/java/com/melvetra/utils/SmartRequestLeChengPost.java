/*
 * Drives a gateway library loaded at run time through Constant.LeCheng_dexClassLoader, finding
 * every class and method by name through reflection. initLCNetwork loads and initializes the
 * library once, guarded by the shared Constant.loadered flag. initGateway must run before
 * searchGateWay, since it builds the object that the search calls, and search results reach
 * callers through the listener set with setListener. addGateway first asks getGateWayByMac whether
 * the gateway is already known and only registers it when it is not. Failures are logged and
 * reported as false.
 */
package com.melvetra.utils;

import android.text.TextUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.melvetra.bean.EntityDevice;
import com.melvetra.content.Constant;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class SmartRequestLeChengPost {

	private final static String TAG = "SmartRequestLeChengPost ";
	private static SmartRequestLeChengPost instance = null;
	private Context mContext;
	private Object gatewayManager;
	/**
	 * Both stay null until initGateway succeeds; searchGateWay checks them and logs instead of
	 * searching while either is missing.
	 */
	private Class<?> Gateway;
	private Object mGateway;
	private LeChengPostListener mListener;

	public interface LeChengPostListener {
		public void afterSearchGateway(String jsonString);
	}

	private SmartRequestLeChengPost(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Only the Context of the first call is kept; any later argument is ignored.
	 */
	public static SmartRequestLeChengPost getInstance(Context mContext) {
		if (instance == null) {
			instance = new SmartRequestLeChengPost(mContext);
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public void initGateway() {
		try {
			// A null class loader throws here, and the catch leaves both fields unchanged.
			Gateway = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.device.Gateway");
			mGateway = Gateway.getConstructor(Context.class).newInstance(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void initLCNetwork() {
		// The flag lives in Constant, so it is shared by all callers; a failed attempt resets it
		// to false and the next call retries.
		if (!Constant.loadered) {
			try {
				Class<?> mISmartLib = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.ISmartLib");
				Method getInstance = mISmartLib.getMethod("getInstance", String.class);
				// The argument is a path to a native library file under the app's files directory,
				// built from Constant.jar_path.
				Object mIISmartLib = getInstance.invoke(mISmartLib, mContext.getFilesDir().getAbsolutePath()
						+ Constant.jar_path + "lecheng" + "/" + "libiSmartAndroid2.so");
				Method initialize = mISmartLib.getMethod("initialize", Context.class);
				initialize.invoke(mIISmartLib, mContext);
				Log.i("dawn", "SmartRequestLeChengPost dex load success");
				Constant.loadered = true;
			} catch (Exception e) {
				e.printStackTrace();
				Constant.loadered = false;
			}
		}
	}

	@SuppressLint("NewApi")
	public boolean searchGateWay() {
		Log.i("dawn", "SmartRequestLeChengPost into search gateway");
		if (Constant.LeCheng_dexClassLoader != null) {
			try {
				if (Gateway != null && mGateway != null) {
					Method searchGatewayInLanSyn = Gateway.getMethod("searchGatewayInLanSyn");
					String jsonString = (String) searchGatewayInLanSyn.invoke(mGateway);
					Log.i("dawn", "SmartRequestLeChengPost search gateway result = " + jsonString);
					JSONObject json = new JSONObject(jsonString);
					// A missing "result" key throws and is caught below as false; true is returned
					// only when a listener is set to receive the JSON.
					if (json.getBoolean("result")) {
						if (mListener != null) {
							mListener.afterSearchGateway(jsonString);
							Log.i("dawn", "SmartRequestLeChengPost search gateway success");
							return true;
						}
					}
				} else {
					Log.e("dawn", "SmartRequestLeChengPost Gateway = " + Gateway + " mGateway = " + mGateway);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("dawn", "SmartRequestLeChengPost search gateway e = " + e.getMessage());
				return false;
			}
			Log.e("dawn", "SmartRequestLeChengPost search gateway failure last");
		} else {
			Log.i("dawn", "SmartRequestLeChengPost search gateway failure");
		}
		return false;
	}

	@SuppressLint("NewApi")
	public boolean getGateWayByMac(String mac) {
		Log.i("dawn", "SmartRequestLeChengPost into get gateway by mac");
		if (Constant.LeCheng_dexClassLoader != null && !TextUtils.isEmpty(mac)) {
			try {
				// The manager is looked up again on every call rather than reusing the
				// gatewayManager field.
				Class<?> mClass = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.manager.GatewayManager");
				Method getInstance = mClass.getMethod("getInstance", Context.class);
				Object obj = getInstance.invoke(mClass, mContext);
				Method getGatewyByMac = mClass.getMethod("getGatewyByMac", String.class);
				Object result = getGatewyByMac.invoke(obj, mac);
				Log.i("dawn", "SmartRequestLeChengPost get gateway by mac result = " + result);
				// Any non-null object from the lookup counts as found.
				if (result != null) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("dawn", "SmartRequestLeChengPost get gateway by mac e = " + e.getMessage());
			}
		} else {
			Log.i("dawn", "SmartRequestLeChengPost get gateway by mac failure mac = " + mac);
		}
		Log.e("dawn", "SmartRequestLeChengPost get gateway by mac failure last");
		return false;
	}

	/**
	 * Returns true at once if the gateway is already known. Otherwise the boolean from the
	 * library's addGateway is logged and returned. A null ed gives false.
	 */
	@SuppressLint("NewApi")
	public boolean addGateway(EntityDevice ed) {
		if (ed != null && getGateWayByMac(ed.getMac())) {
			return true;
		} else if (Constant.LeCheng_dexClassLoader != null && ed != null && !TextUtils.isEmpty(ed.getMac())) {
			try {
				Class<?> manager = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.manager.GatewayManager");
				Method getInstance = manager.getMethod("getInstance", Context.class);
				gatewayManager = getInstance.invoke(manager, mContext);
				Method addGateway = manager.getMethod("addGateway", String.class, String.class, int.class);
				// The cast unboxes the result, so a null return would throw and end up as false in
				// the catch below.
				boolean result = (Boolean) addGateway.invoke(gatewayManager, ed.getMac(), ed.getDevice_name(), 0);
				Log.i("dawn", "SmartRequestLeChengPost add gateway result = " + result);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	public void setListener(LeChengPostListener listener) {
		mListener = listener;
	}
}
