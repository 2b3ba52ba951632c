/*
 * Builds an SDK request object by class name through DHSDKLoader's class loader and exposes its
 * nested RequestData object for reflective reads and writes. The constructor loads the SDK base
 * request class, then loads and instantiates the concrete request. It also loads that request's
 * $RequestData class and reads the instance's public data field. Callers fill fields with setData
 * and then hand the wrapper to LCOpenSDK_Api.request, which uses getBaseClass to find the SDK
 * method and getObj to obtain the filled request.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public abstract class BaseRequest {

	private final static String TAG="DAHUA";
	public final String className= setClassName();
	Class<?> mClass,baseClass,dataClass;
	Object mObject,dataObject;
	Field dataField;

	abstract String setClassName();

	/**
	 * Order matters: createObj needs mClass, and createDataObj needs both mClass and mObject. Each
	 * step catches its own error, so one failed step leaves a null that makes the later steps fail
	 * as well.
	 */
	public BaseRequest(){
	            createBaseClass();
                createObjClass();
                createObj();
            createDataClass();
                createDataObj();
    }
	void createBaseClass(){
		try {
			baseClass=DHSDKLoader.classLoader.loadClass("com.lechange.opensdk.api.client.BaseRequest");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void createObjClass(){
		try {
			mClass=DHSDKLoader.classLoader.loadClass(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void createObj(){
		try {
			mObject=mClass.getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void createDataClass(){
		try {
			dataClass=DHSDKLoader.classLoader.loadClass(className+"$RequestData");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void createDataObj(){
		try {
			dataField=mClass.getField("data");
			dataObject=dataField.get(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setData(String key,Object data){
		try {
			dataClass.getField(key).set(dataObject,data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Object getData(String key){
		try {
			return dataClass.getField(key).get(dataObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public Class<?> getBaseClass(){
		return baseClass;
	}
	public Class<?> getObjClass(){
		return mClass;
	}
	public Object getObj(){
		try {
			dataField.set(mObject,dataObject);
			return mObject;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public String getBody() {
		try {
			return (String)mClass.getMethod("getBody").invoke(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
