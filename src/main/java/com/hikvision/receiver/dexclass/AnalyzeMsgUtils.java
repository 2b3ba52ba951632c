/*
 * Turns a push-message Intent into an alarm object by reflectively calling
 * getAlarmLogInfoFromPushMsg on the loaded AnalyzeMsgUtils class.
 */
package com.hikvision.receiver.dexclass;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class AnalyzeMsgUtils {
	public static Class<?> analyzeMsgUtilsClass;
	/**
	 * The class is reloaded on each call; a missing class or method, or an exception from the
	 * call, returns null.
	 */
	public static Object getAlarmLogInfoFromPushMsg(Intent intent){
		try {
			analyzeMsgUtilsClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.alarm.AnalyzeMsgUtils");
			Method method=analyzeMsgUtilsClass.getMethod("getAlarmLogInfoFromPushMsg",new Class[]{Intent.class});
			return method.invoke(analyzeMsgUtilsClass, new Object[]{intent});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
