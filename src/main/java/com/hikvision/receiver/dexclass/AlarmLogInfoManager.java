/*
 * Wraps the alarm-log classes loaded at run time through Constant.YingShi_dexClassLoader and calls
 * each of their methods by reflection. The constructor loads the manager class and its alarm-info
 * class, then fetches the manager's own instance, and stores all three in static fields that every
 * method below reads. Alarm objects pass through as plain Object, and getCameraInfo copies the
 * camera data they carry into a YSCameraBean. Each call catches its exceptions, prints the stack
 * trace and falls back to an empty list, null, 0 or false.
 */
package com.hikvision.receiver.dexclass;

import android.annotation.SuppressLint;
import android.content.Context;

import com.hikvision.bean.YSCameraBean;
import com.melvetra.content.Constant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AlarmLogInfoManager {
	/**
	 * Single wrapper handed out by getInstance; it is assigned even when loading in the
	 * constructor failed.
	 */
	public static AlarmLogInfoManager manager;
	public static Class<?> alarmLogInfoManagerClass;
	public static Class<?> alarmLogInfoExClass;
	/**
	 * Instance returned by the loaded class's getInstance; every manager-level call below is
	 * invoked on it.
	 */
	public static Object alarmLogInfoManager;
	
	/*************************CameraInfo*******************************/
	public static Class<?> mCameraInfo;
	/**
	 * Fills the static fields in order; if a step throws, the fields after it stay null and later
	 * calls end in their own catch blocks.
	 */
	public AlarmLogInfoManager(){
		try {
			alarmLogInfoManagerClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.alarm.AlarmLogInfoManager");
			alarmLogInfoExClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.alarm.AlarmLogInfoEx");
			alarmLogInfoManager=alarmLogInfoManagerClass.getMethod("getInstance").invoke(alarmLogInfoManagerClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The first check returns the cached wrapper once everything has loaded; otherwise a wrapper
	 * is built only when none exists, so while manager is non-null a failed load is not attempted
	 * again.
	 */
	public static AlarmLogInfoManager getInstance(){
		if(alarmLogInfoManagerClass!=null&&alarmLogInfoManager!=null&&manager!=null){
			return manager;
		}
		if(manager==null){
			manager=new AlarmLogInfoManager();
		}
		return manager;
	}
	public void clearAlarmListFromNotifier(){
		try {
			alarmLogInfoManagerClass.getMethod("clearAlarmListFromNotifier").invoke(alarmLogInfoManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearAllOutsideAlarmList(){
		try {
			alarmLogInfoManagerClass.getMethod("clearAllOutsideAlarmList").invoke(alarmLogInfoManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void clearDeviceOfflineAlarmList(){
		try {
			alarmLogInfoManagerClass.getMethod("clearDeviceOfflineAlarmList").invoke(alarmLogInfoManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The cast is unchecked, so element types are not verified here; on any failure a new empty
	 * ArrayList is returned rather than null.
	 */
	public List<Object> getAllOutsideAlarmList(){
		try {
			return (List<Object>)alarmLogInfoManagerClass.getMethod("getAllOutsideAlarmList").invoke(alarmLogInfoManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<Object>();
	}
	/**
	 * Calls getCameraInfo on the alarm object, then copies the result; any exception, including
	 * one thrown inside ysGetCameraInfo, ends here and yields null.
	 */
	public YSCameraBean getCameraInfo(Object bean){
		try {
			return ysGetCameraInfo(alarmLogInfoExClass.getMethod("getCameraInfo").invoke(bean));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The Integer result is unboxed to int, so a null result also throws and falls back to 0,
	 * which callers cannot tell apart from a real type 0.
	 */
	public int getNotifyType(Object bean){
		try {
			return (Integer)alarmLogInfoExClass.getMethod("getNotifyType").invoke(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * The parameter types must match the loaded signature exactly, so the bean has to be an
	 * instance of the loaded alarm-info class; flag is autoboxed into the argument array.
	 */
	public void insertNewAlarmLogInfo(Context context,Object bean,boolean flag){
		try {
			Method method1=alarmLogInfoManagerClass.getMethod("insertNewAlarmLogInfo",new Class[]{Context.class,alarmLogInfoExClass,boolean.class});
			method1.invoke(alarmLogInfoManager, new Object[]{context,bean,flag});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns false both when the entry is absent and when the lookup fails.
	 */
	public boolean isAlarmLogInfoExist(Object bean){
		try {
			Method method=alarmLogInfoManagerClass.getMethod("isAlarmLogInfoExist", new Class[]{alarmLogInfoExClass});
			return (Boolean)method.invoke(alarmLogInfoManager, new Object[]{bean});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Reloads the CameraInfo class on each call and reads eleven getters from the given object
	 * into a new bean; the checked reflection exceptions are declared rather than caught, so they
	 * reach the caller.
	 */
	static YSCameraBean ysGetCameraInfo(Object bean) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		YSCameraBean cameraInfo=new YSCameraBean();
		mCameraInfo = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.bean.resp.CameraInfo");
		cameraInfo.setCameraId((String) mCameraInfo.getMethod("getCameraId").invoke(bean));
		cameraInfo.setCameraName((String) mCameraInfo.getMethod("getCameraName").invoke(bean));
		cameraInfo.setCameraNo((Integer) mCameraInfo.getMethod("getCameraNo").invoke(bean));
		cameraInfo.setDeviceId((String) mCameraInfo.getMethod("getDeviceId").invoke(bean));
		cameraInfo.setDeviceName((String) mCameraInfo.getMethod("getDeviceName").invoke(bean));
		cameraInfo.setDeviceSerial((String) mCameraInfo.getMethod("getDeviceSerial").invoke(bean));
		cameraInfo.setDefence((Integer) mCameraInfo.getMethod("getDefence").invoke(bean));
		cameraInfo.setIsEncrypt((Integer) mCameraInfo.getMethod("getIsEncrypt").invoke(bean));
		cameraInfo.setIsShared((Integer) mCameraInfo.getMethod("getIsShared").invoke(bean));
		cameraInfo.setPicUrl((String) mCameraInfo.getMethod("getPicUrl").invoke(bean));
		cameraInfo.setStatus((Integer) mCameraInfo.getMethod("getStatus").invoke(bean));
		return cameraInfo;
	}
}
