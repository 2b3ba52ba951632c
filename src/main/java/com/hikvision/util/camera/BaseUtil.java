/*
 * Sets up a per-device folder tree on Android external storage: a root folder, a device folder
 * under it, and picture and movie folders under that. The constructor stores the names, computes
 * the root path, then tries to create any missing folders. The getters build their paths from the
 * same names.
 */
package com.hikvision.util.camera;

import android.os.Environment;

import java.io.File;

public  class BaseUtil {
	public  String CameraFile;
	public  String CameraPIC;
	public  String CameraMOV;
	public  String deviceId;
	public  String fileAdr;

	public BaseUtil(String cameraFile, String cameraPIC, String cameraMOV,
					String deviceId) {
		CameraFile = cameraFile;
		CameraPIC = cameraPIC;
		CameraMOV = cameraMOV;
		this.deviceId = deviceId;
		// fileAdr must be set here, because every getter builds its path from it.
		setFileAdr();
		mkdirs(deviceId);
	}

	/**
	 * Each of the four levels is created only when absent. The paths match what getCover,
	 * getPicDir and getMovDir return.
	 */
	private void mkdirs(String deviceId) {
		File dir = new File( Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + CameraFile
				+ File.separator);
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		dir = new File( Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + CameraFile
				+ File.separator + deviceId + File.separator);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		dir = new File( Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + CameraFile
				+ File.separator + deviceId + File.separator + CameraPIC + File.separator);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + CameraFile
				+ File.separator + deviceId + File.separator + CameraMOV + File.separator) ;
		     
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	public File getCover() {
		// Returns the device folder. For example, root "DHFile" and device "A1" give
		// <storage>/DHFile/A1/.
		return new File(fileAdr + deviceId + File.separator);
	}

	public File getPicDir() {
		return new File(fileAdr + deviceId + File.separator
				+ CameraPIC + File.separator);
	}

	public File getMovDir() {
		return new File(fileAdr + deviceId + File.separator
				+ CameraMOV + File.separator );
	}
	
	public void setFileAdr(){
		this.fileAdr = Environment.getExternalStorageDirectory().toString() // 拼接sd卡路径
				+ File.separator + CameraFile + File.separator;
	}
}
