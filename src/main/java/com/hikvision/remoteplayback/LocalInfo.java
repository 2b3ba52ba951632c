/*
 * Reads and writes the screen and sound settings held by the loaded LocalInfo singleton through
 * one lazily created wrapper. getInstance calls init, which builds the wrapper on first use, and
 * its constructor loads the class and fetches that class's own instance. Most getters and setters
 * return 0 or do nothing when that instance is missing, and each call logs and swallows reflection
 * exceptions.
 */
package com.hikvision.remoteplayback;

import android.annotation.SuppressLint;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;

public class LocalInfo {
	Class<?> localInfoClass;
	/**
	 * Set once by init and then returned by every getInstance call.
	 */
	static LocalInfo localInfo=null;
	private Object mLocalInfo=null;
	
	/**
	 * If either the load or getInstance throws, mLocalInfo stays null and the guarded methods fall
	 * back to their defaults.
	 */
	@SuppressLint("NewApi")
	public LocalInfo(){
		try {
			localInfoClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.util.LocalInfo");
			mLocalInfo=localInfoClass.getMethod("getInstance").invoke(localInfoClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static LocalInfo getInstance(){
		init();
		return localInfo;
	}
	public static void init(){
		if(localInfo==null){
			localInfo=new LocalInfo();
		}
	}
	
	public int getNavigationBarHeight(){
		// A missing instance returns 0 without any reflection; 0 is also returned when the call
		// fails, so a real height of 0 looks the same.
		if(mLocalInfo==null){
			return 0;
		}
		try {
			return (Integer) localInfoClass.getMethod("getNavigationBarHeight").invoke(mLocalInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getScreenHeight(){
		if(mLocalInfo==null){
			return 0;
		}
		try {
			return (Integer) localInfoClass.getMethod("getScreenHeight").invoke(mLocalInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getScreenWidth(){
		if(mLocalInfo==null){
			return 0;
		}
		try {
			return (Integer) localInfoClass.getMethod("getScreenWidth").invoke(mLocalInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}
	/**
	 * Unlike the other getters there is no null guard. A missing class or instance ends in the
	 * catch, which logs the exception, and the method returns false.
	 */
	public boolean isSoundOpen(){
		try {
			return (Boolean) localInfoClass.getMethod("isSoundOpen").invoke(mLocalInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public void setNavigationBarHeight(int navigationBarHeight){
		if(mLocalInfo==null){
			return ;
		}
		try {
			Method method=localInfoClass.getMethod("setNavigationBarHeight", new Class[]{int.class});
			method.invoke(mLocalInfo, new Object[]{navigationBarHeight});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setNoticeInfo(Object object){
		try {
			Method method=localInfoClass.getMethod("setNoticeInfo", new Class[]{int.class});
			method.invoke(mLocalInfo, new Object[]{object});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setScreenWidthHeight(int screenWidth, int screenHeight){
		if(mLocalInfo==null){
			return ;
		}
		try {
			// Both sizes go in one call, width first, matching the (int, int) signature looked up
			// here.
			Method method=localInfoClass.getMethod("setScreenWidthHeight", new Class[]{int.class,int.class});
			method.invoke(mLocalInfo, new Object[]{screenWidth,screenHeight});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
