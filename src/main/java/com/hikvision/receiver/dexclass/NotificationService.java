/*
 * Starts the push notification service by reflectively calling actionStart on the loaded
 * NotificationService class with the caller's Context.
 */
package com.hikvision.receiver.dexclass;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class NotificationService {
	public static Class<?> notificationServiceClass;
	public static void actionStart(Context context){
		
		// The class is cached after the first successful load; if loading fails, the field stays
		// null, the lookup below throws and is logged, and the next call tries the load again.
		if(notificationServiceClass==null){
			try {
				notificationServiceClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.androidpn.NotificationService");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			Method method=notificationServiceClass.getMethod("actionStart",new Class[]{Context.class});
			method.invoke(notificationServiceClass,new Object[]{context});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
