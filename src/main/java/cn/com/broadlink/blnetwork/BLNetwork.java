package cn.com.broadlink.blnetwork;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class BLNetwork {
	private static Context appContext;
	private static volatile BLNetwork instance;
	
	private static String deviceId;
	private static String deviceModel;
	
	/** True when the native library loaded; otherwise BLNetworkLib stands in for it. */
	private static final boolean NATIVE;

	static {
		 // The native library loads once, when the class is first used. It is not shipped here:
		 // without it requests go to the Java stand-in BLNetworkLib.
		 boolean loaded;
		 try {
			 System.loadLibrary("BLNetwork");
			 loaded = true;
		 } catch (Throwable e) {
			 loaded = false;
		 }
		 NATIVE = loaded;
	}

	private BLNetwork(){}
	/**
	 * app must be an android Context or the cast throws; only the first call's context, device id
	 * and model are kept.
	 */
	public static BLNetwork getInstance(Object app){
		if (instance == null) {
			synchronized (BLNetwork.class) {
				if (instance == null) {
				appContext = (Context) app;
				// From Android 10 the device id needs a privileged permission; it is then left empty.
				try {
					deviceId = ((TelephonyManager) ((Context) app).getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				} catch (SecurityException e) {
					deviceId = "";
				}
				deviceModel = Build.MODEL;
				instance = new BLNetwork();
				}
			}
		}
		return instance;
	}
	
	public String sendRequest(String request){
		return NATIVE ? broadlink_request_dispatch(request, deviceId, deviceModel)
				: BLNetworkLib.dispatch(request, deviceId, deviceModel);
	}
	
	native String broadlink_request_dispatch(String request, String deviceId, String deviceModel);
}
