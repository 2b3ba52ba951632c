/*
 * Builds a cloud-file-list request object from the loaded GetCloudFileList class and fills its
 * fields through reflective setters. Each wrapper owns its own class reference and request
 * instance, both created in the constructor. The setters then write the start and end time, camera
 * id and paging values onto that instance, in any order. Failures are printed and otherwise
 * ignored, so when the class is missing each setter only logs an exception.
 */
package com.hikvision.remoteplayback;

import android.annotation.SuppressLint;

import com.melvetra.content.Constant;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class GetCloudFileList {
	public Class<?> getCloudFileListClass;
	public Object getCloudFileList=null;
	/**
	 * The field initializer has already set getCloudFileList to null, so the constructor always
	 * loads the class and creates a fresh instance.
	 */
	public GetCloudFileList(){
		if(getCloudFileList==null){
			getManager();
		}
	}
	private void getManager (){
		try {
			getCloudFileListClass=Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.bean.req.GetCloudFileList");
			getCloudFileList=getCloudFileListClass.getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setCameraId(String cameraId){
		try {
			Method method=getCloudFileListClass.getMethod("setCameraId", new Class[]{String.class});
			method.invoke(getCloudFileList, new Object[]{cameraId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setEndTime(String endTime){
		try {
			Method method=getCloudFileListClass.getMethod("setEndTime", new Class[]{String.class});
			method.invoke(getCloudFileList, new Object[]{endTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPageSize(int pageSize){
		try {
			// Looked up with the primitive int type, so the loaded setter must take int; the value
			// is boxed into the argument array and unboxed by invoke.
			Method method=getCloudFileListClass.getMethod("setPageSize", new Class[]{int.class});
			method.invoke(getCloudFileList, new Object[]{pageSize});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPageStart(int pageStart){
		try {
			Method method=getCloudFileListClass.getMethod("setPageStart", new Class[]{int.class});
			method.invoke(getCloudFileList, new Object[]{pageStart});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setStartTime(String startTime){
		try {
			Method method=getCloudFileListClass.getMethod("setStartTime", new Class[]{String.class});
			method.invoke(getCloudFileList, new Object[]{startTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
