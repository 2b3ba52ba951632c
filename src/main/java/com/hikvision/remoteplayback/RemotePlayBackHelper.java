/*
 * Drives the playback tasks of the loaded RemotePlayBackHelper class for RemotePlayBackManager
 * wrappers. A single wrapper, made by the synchronized getInstance, loads the helper and manager
 * classes and fetches the helper instance for the given Application. Each task method looks up the
 * helper method by a signature built from the loaded manager class and passes the raw object held
 * in the wrapper's manager field. A RemotePlayBackManager must therefore be constructed before its
 * task is started, paused, resumed or stopped. Reflection errors are printed and swallowed.
 */
package com.hikvision.remoteplayback;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;
import java.util.Calendar;

@SuppressLint("NewApi")
public class RemotePlayBackHelper {
	private Object mRemotePlayBackHelper=null;
	static RemotePlayBackHelper helper=null;
	Application application;
	Class<?> remotePlayBackHelperClass;
	Class<?> remotePlayBackManagerClass;
	public RemotePlayBackHelper(Application application){
		this.application=application;
		try {
			remotePlayBackHelperClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.remoteplayback.RemotePlayBackHelper");
			// The manager class is loaded here only to build parameter types for the task lookups;
			// it comes from the same loader that RemotePlayBackManager uses to create the object
			// passed in.
			remotePlayBackManagerClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.remoteplayback.RemotePlayBackManager");
			Method method=remotePlayBackHelperClass.getMethod("getInstance", new Class[]{Application.class});
			mRemotePlayBackHelper=method.invoke(remotePlayBackHelperClass, new Object[]{application});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only the first call's Application is used; later calls return the existing wrapper and
	 * ignore their argument.
	 */
	public static synchronized RemotePlayBackHelper getInstance (Application application){
		if(helper==null){
			helper=new RemotePlayBackHelper(application);
		}
		return helper;
	}
	public void pauseRemotePlayBackTask (RemotePlayBackManager manager){
		if(mRemotePlayBackHelper==null&&remotePlayBackManagerClass==null){
			return ;
		}
		try {
			Method method=remotePlayBackHelperClass.getMethod("pauseRemotePlayBackTask", new Class[]{remotePlayBackManagerClass});
			// manager.manager is the SDK object held by the RemotePlayBackManager wrapper; a null
			// wrapper throws before the call, and that is caught below.
			method.invoke(mRemotePlayBackHelper, new Object[]{manager.manager});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void resumeRemotePlayBackTask (RemotePlayBackManager manager){
		if(mRemotePlayBackHelper==null&&remotePlayBackManagerClass==null){
			return ;
		}
		try {
			Method method=remotePlayBackHelperClass.getMethod("resumeRemotePlayBackTask", new Class[]{remotePlayBackManagerClass});
			method.invoke(mRemotePlayBackHelper, new Object[]{manager.manager});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void startEncryptRemotePlayBackTask (Context context, RemotePlayBackManager manager, 
			String deviceSerial, Calendar rStartTime,Calendar rEndTime,int fileType,int streamType,int playModel){
		if(mRemotePlayBackHelper==null&&remotePlayBackManagerClass==null){
			return ;
		}
		try {
			// The eight parameter types must match in this order, with the last three as primitive
			// int; the values are boxed into the argument array and unboxed by invoke.
			Method method=remotePlayBackHelperClass.getMethod("startEncryptRemotePlayBackTask",
					new Class[]{Context.class,remotePlayBackManagerClass,String.class,Calendar.class,Calendar.class,int.class,int.class,int.class});
			method.invoke(mRemotePlayBackHelper, new Object[]{context,manager.manager, deviceSerial, rStartTime, rEndTime,fileType,streamType,playModel});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始一个录像回放任务
	 * @param manager
	 * @param deviceSerial
	 * @param rStartTime
	 * @param rEndTime
	 */
	public void startRemotePlayBackTask( RemotePlayBackManager manager,String deviceSerial, Calendar rStartTime, Calendar rEndTime){
		if(mRemotePlayBackHelper==null&&remotePlayBackManagerClass==null){
			return ;
		}
		try {
			// This variant takes no Context, unlike the encrypted one, and passes both Calendar
			// bounds through as given.
			Method method=remotePlayBackHelperClass.getMethod("startRemotePlayBackTask", new Class[]{remotePlayBackManagerClass,String.class,Calendar.class, Calendar.class});
			method.invoke(mRemotePlayBackHelper, new Object[]{manager.manager,deviceSerial,rStartTime,rEndTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopRemotePlayBackTask (RemotePlayBackManager manager){
		if(mRemotePlayBackHelper==null&&remotePlayBackManagerClass==null){
			return ;
		}
		try {
			Method method=remotePlayBackHelperClass.getMethod("stopRemotePlayBackTask", new Class[]{remotePlayBackManagerClass});
			method.invoke(mRemotePlayBackHelper, new Object[]{manager.manager});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
