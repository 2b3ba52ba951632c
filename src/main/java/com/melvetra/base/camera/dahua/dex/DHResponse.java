/*
 * Wraps a raw object returned by the SDK and reads it through reflection. The constructor stores
 * the object, loads the classes named className, className$Response and className$ResponseData,
 * and reads the public data field of the $Response class from the wrapped object. getData then
 * reads public fields of that data object. The getters for the code, return code, message,
 * description and body invoke no-arg methods on the wrapped object and return fallback values when
 * reflection fails.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public abstract class DHResponse {

	private final static String TAG="DAHUA";
	public final String className= setClassName();
	Class<?> mClass,dataClass,dataBeanClass;
	Object mObject,dataObject;
	Field dataField;

	abstract String setClassName();

	public DHResponse(Object object){
		createObjClass();
		setObj(object);
		createDataClass();
		createDataBeanClass();
		createDataObj();
	}
	void createObjClass(){
		try {
			mClass=DHSDKLoader.classLoader.loadClass(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void setObj(Object obj){
		mObject=obj;
	}
	void createDataClass(){
		try {
			// For the className com.lechange.opensdk.api.bean.DeviceList, this loads the nested
			// class DeviceList$Response.
			dataClass=DHSDKLoader.classLoader.loadClass(className+"$Response");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void createDataBeanClass(){
		try {
			dataBeanClass=DHSDKLoader.classLoader.loadClass(className+"$ResponseData");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void createDataObj(){
		try {
			dataField=dataClass.getField("data");
			dataObject=dataField.get(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Object getData(String key){
		try {
			return dataBeanClass.getField(key).get(dataObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public Class<?> getObjClass(){
		return mClass;
	}
	public Object getObj(){
		return mObject;
	}
	public int getCode() {
		try {
			return (int)mClass.getMethod("getCode").invoke(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This value is returned whenever the reflective lookup or call fails.
		return -1;
	}
	public String getApiRetCode() {
		try {
			return (String)mClass.getMethod("getApiRetCode").invoke(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
	}
	public String getApiRetMsg() {
		try {
			return (String)mClass.getMethod("getApiRetMsg").invoke(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to a fixed Chinese message asking the user to retry, as getDesc also does.
		return "调用失败，请重试";
	}
	public String getDesc() {
		try {
			return (String)mClass.getMethod("getDesc").invoke(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "调用失败，请重试";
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
