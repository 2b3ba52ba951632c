/*
 * Wraps one instance of the loaded RemotePlayBackManager class, created with the caller's Context,
 * and forwards sound, handler, surface and file-list calls to it by reflection. The loaded class
 * sits in a static field that each new wrapper reloads. The SDK instance stays per wrapper and is
 * read directly by RemotePlayBackHelper. Failures are logged, and getRemoteFileInfoList returns
 * null when its call fails.
 */
package com.hikvision.remoteplayback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class RemotePlayBackManager {
	public static Class<?> remotePlayBackManagerClass;
	Object manager=null;
	Context context;
	public RemotePlayBackManager(Context context){
		this.context=context;
		if(manager==null){
			getManager(context);
		}
	}
	private void getManager(Context context){
		try {
			remotePlayBackManagerClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.remoteplayback.RemotePlayBackManager");
			// Uses the constructor that takes a Context; if it throws, manager stays null and each
			// forwarded call fails into its catch.
			manager=remotePlayBackManagerClass.getConstructor(new Class[]{Context.class}).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void closeSound(){
		try {
			remotePlayBackManagerClass.getMethod("closeSound").invoke(manager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Object getRemoteFileInfoList(){
		try {
			return remotePlayBackManagerClass.getMethod("getRemoteFileInfoList").invoke(manager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void openSound(){
		try {
			remotePlayBackManagerClass.getMethod("openSound").invoke(manager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setHandler(Handler uiHandler){
		try {
			Method method=remotePlayBackManagerClass.getMethod("setHandler", new Class[]{Handler.class} );
			method.invoke(manager, new Object[]{uiHandler});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPlaySurface(SurfaceHolder surfaceHolder){
		try {
			Method method=remotePlayBackManagerClass.getMethod("setPlaySurface", new Class[]{SurfaceHolder.class});
			method.invoke(manager, new Object[]{surfaceHolder});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
