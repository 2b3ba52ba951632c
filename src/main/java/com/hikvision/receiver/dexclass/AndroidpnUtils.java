/*
 * Starts the push server by loading AndroidpnUtils through the shared class loader and invoking
 * its startPushServer with the given Context.
 */
package com.hikvision.receiver.dexclass;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class AndroidpnUtils {
	public static Class<?> androidpnUtilsClass;
	/**
	 * The class is reloaded on each call, and any failure is only logged, so callers get no sign
	 * that startup did not happen.
	 */
	public static void startPushServer(Context dexContext){
		try {
			androidpnUtilsClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.androidpn.AndroidpnUtils");
			Method method=androidpnUtilsClass.getMethod("startPushServer", new Class[]{Context.class});
			method.invoke(androidpnUtilsClass,new Object[]{dexContext});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
