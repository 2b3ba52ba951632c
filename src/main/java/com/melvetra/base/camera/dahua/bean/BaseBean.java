/*
 * Wraps an SDK bean class, loaded by name through DHSDKLoader's class loader, so that subclasses
 * can read its public fields and no-arg methods by reflection and convert raw SDK lists in
 * changeList.
 */
package com.melvetra.base.camera.dahua.bean;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseBean  {

	private final static String TAG="DAHUA";
	/**
	 * The subclass override fills this in during construction, before the constructor body loads
	 * the class, so the override must not rely on subclass fields.
	 */
	public final String className= setClassName();
	public Class<?> mClass;
	public static Object mObject;

	abstract String setClassName();

	public BaseBean(){
		try {
			// If loading fails, mClass stays null, so later getByField calls throw and the
			// converters drop the element.
			mClass=DHSDKLoader.classLoader.loadClass(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getByMethod(Object obj, String fieldName) throws Exception {
		return mClass.getMethod(fieldName).invoke(obj);
	}

	public Object getByField(Object object, String fieldName) throws Exception {
		return mClass.getField(fieldName).get(object);
	}

	abstract List<?> changeList(List<Object> object);
}
