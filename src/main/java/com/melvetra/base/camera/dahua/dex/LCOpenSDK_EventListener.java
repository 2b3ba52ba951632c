/*
 * Adapts the app's EventListener to the SDK listener type by creating a dynamic proxy of the SDK
 * class whose invocation handler is a ProxyLCOpenSDK_EventListener around the listener.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.dahua.listener.EventListener;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Proxy;

@SuppressLint("NewApi")
public class LCOpenSDK_EventListener {

	private final static String TAG="DAHUA";
	public final static String className="com.lechange.opensdk.listener.LCOpenSDK_EventListener";
	static Class<?> mClass;
	Object mObject;

	public LCOpenSDK_EventListener(EventListener eventListener){
		try {
			mClass=DHSDKLoader.classLoader.loadClass(className);
			// Proxy requires the loaded class to be an interface and uses the SDK class loader
			// here; any failure leaves mObject null.
			mObject=Proxy.newProxyInstance(DHSDKLoader.classLoader, new Class[]{mClass}, new ProxyLCOpenSDK_EventListener(eventListener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Class<?> getObjClass(){
		return mClass;
	}
	public Object getObj(){
		return mObject;
	}
}
