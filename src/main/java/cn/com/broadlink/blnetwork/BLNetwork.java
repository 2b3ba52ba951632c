package cn.com.broadlink.blnetwork;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class BLNetwork {
	private static Context appContext;
	private static BLNetwork instance;
	
	private static String deviceId;
	private static String deviceModel;
	
	static {
		 // The native library loads once, when the class is first used; broadlink_request_dispatch
		 // cannot run without it.
		 System.loadLibrary("BLNetwork"); 
	}

	private BLNetwork(){}
	/**
	 * app must be an android Context or the cast throws; only the first call's context, device id
	 * and model are kept.
	 */
	public static BLNetwork getInstance(Object app){
		if (instance == null) {
			synchronized (BLNetwork.class) {
				appContext = (Context) app;
				instance = new BLNetwork();
				deviceId = ((TelephonyManager) ((Context) app).getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				deviceModel = Build.MODEL;
			}
		}
		return instance;
	}
	
	public String sendRequest(String request){
		return broadlink_request_dispatch(request, deviceId, deviceModel);
	}
	
	native String broadlink_request_dispatch(String request, String deviceId, String deviceModel);
}
