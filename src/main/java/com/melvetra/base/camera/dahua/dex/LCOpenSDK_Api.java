/*
 * Static facade over the SDK's LCOpenSDK_Api class. It loads that class on first use, then calls
 * its static initOpenApi, setHost and request methods through reflection, logging and swallowing
 * any failure.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

@SuppressLint("NewApi")
public class LCOpenSDK_Api {

	private final static String TAG="DAHUA";
	public final static String className="com.lechange.opensdk.api.LCOpenSDK_Api";
	static Class<?> mClass;
	Object mObject;

	public static void initOpenApi(Context context){
		try {
			if(mClass==null) mClass=DHSDKLoader.classLoader.loadClass(className);
			mClass.getMethod("initOpenApi",Context.class).invoke(mClass,context);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initOpenApi ERROR");
		}
	}
	public static void setHost(String host){
		try {
			if(mClass==null) mClass=DHSDKLoader.classLoader.loadClass(className);
			mClass.getMethod("setHost",String.class).invoke(mClass,host);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "setHost ERROR");
		}
	}
	public static Object request(BaseRequest obj,int method){
		try {
			if(mClass==null) mClass=DHSDKLoader.classLoader.loadClass(className);
			// The method is looked up with the SDK base request class as its parameter type, and
			// getObj writes the filled data back before the object is passed; on failure the
			// caller gets null.
			Object object=mClass.getMethod("request",obj.getBaseClass(),int.class).invoke(mClass,obj.getObj(),method);
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "request ERROR");
		}
		return null;
	}

}
