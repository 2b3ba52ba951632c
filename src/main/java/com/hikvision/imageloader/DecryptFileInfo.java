/*
 * Builds, by reflection through Constant.YingShi_dexClassLoader, an instance of a loaded
 * DecryptFileInfo class from a device serial and a verify code. Each call reloads the class and
 * overwrites both static fields.
 */
package com.hikvision.imageloader;

import android.annotation.SuppressLint;

import com.melvetra.content.Constant;

@SuppressLint("NewApi")
public class DecryptFileInfo {

	public static Class<?> mDecryptFileInfo;
	public static Object YingShi_DecryptFileInfo;

	public DecryptFileInfo(){
	}

	public static Object getDecryptFileInfo(String deviceSerial, String verifyCode){
		Object decryptFileInfo = null;
		try {
			mDecryptFileInfo = Constant.YingShi_dexClassLoader.loadClass("com.videogo.universalimageloader.core.download.DecryptFileInfo");
			Class<?>[] mClassParas2 = new Class<?>[]{String.class, String.class};
			YingShi_DecryptFileInfo = mDecryptFileInfo.getConstructor(mClassParas2)
					.newInstance(deviceSerial, verifyCode);
			if(YingShi_DecryptFileInfo != null){
				decryptFileInfo = YingShi_DecryptFileInfo;
			}
		} catch (Exception e) {
			// Failures, including an unset class loader or a missing constructor, are only
			// printed, and the method returns null.
			e.printStackTrace();
		}
		return decryptFileInfo;
	}
}
