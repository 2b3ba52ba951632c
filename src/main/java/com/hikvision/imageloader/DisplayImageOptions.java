/*
 * Builds, by reflection, a display options object for one alarm picture from an image loader
 * library loaded at runtime. A builder is created and configured with memory and disk caching,
 * EXIF handling, a decrypt flag taken from the alarm, decryption info and a fallback drawable,
 * then built. The result is an instance of the loaded options class, which is the options type
 * that ImageLoader.displayImage looks up.
 */
package com.hikvision.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ctc.itv.melvetra.R;
import com.hikvision.bean.YSAlarmBean;
import com.melvetra.content.Constant;

@SuppressLint("NewApi")
public class DisplayImageOptions {

	public static Class<?> mDisplayImageOptions;
	public static Class<?> mDisplayImageOptionsBuilder;

	public DisplayImageOptions(){

	}

	public static Object build(Context context, YSAlarmBean alarm) {
		Object object = null;
		try {
			// Both class objects are looked up once and kept in static fields, so later calls
			// reuse them.
			if(mDisplayImageOptions == null){
				mDisplayImageOptions = Constant.YingShi_dexClassLoader.loadClass("com.videogo.universalimageloader.core.DisplayImageOptions");
			}
			if(mDisplayImageOptionsBuilder == null){
				mDisplayImageOptionsBuilder = Constant.YingShi_dexClassLoader.loadClass("com.videogo.universalimageloader.core.DisplayImageOptions$Builder");
			}
			
			Object builder = mDisplayImageOptionsBuilder.getConstructor().newInstance();
			Class<?>[] types = new Class<?>[]{boolean.class};
			mDisplayImageOptionsBuilder.getMethod("cacheInMemory", types).invoke(builder, true);
			mDisplayImageOptionsBuilder.getMethod("cacheOnDisk", types).invoke(builder, true);
			mDisplayImageOptionsBuilder.getMethod("needDecrypt", types).invoke(builder, alarm.isAlarmEncryption());
			Class<?>[] types2 = new Class<?>[]{boolean.class};
			mDisplayImageOptionsBuilder.getMethod("considerExifParams", types2).invoke(builder, true);
			Class<?>[] types3 = new Class<?>[]{Object.class};
			// The alarm's device serial and check sum become the decryption info; if that lookup
			// fails, null is passed as the extra.
			mDisplayImageOptionsBuilder.getMethod("extraForDownloader", types3).invoke(builder, DecryptFileInfo.getDecryptFileInfo(alarm.getDeviceSerial(), alarm.getCheckSum()));
			Class<?>[] types4 = new Class<?>[]{int.class};
			mDisplayImageOptionsBuilder.getMethod("showImageOnDecryptFail", types4).invoke(builder, R.drawable.ys_alarm_encrypt_image_mid);
			object = mDisplayImageOptionsBuilder.getMethod("build").invoke(builder);
			object = (object==null)?null:object;
		} catch (Exception e) {
			// A missing method, an unset loader or a null alarm all end here, so callers get null.
			e.printStackTrace();
		}
		return object;
	}
}
