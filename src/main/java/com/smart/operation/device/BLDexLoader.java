/*
 * Holds the process-wide dex class loader and builds the SDK jar path,
 * files/jar/bolian/BLNetwork_dex.jar under the app's files directory.
 */
package com.smart.operation.device;

import android.content.Context;

import dalvik.system.DexClassLoader;

public class BLDexLoader {

	/**
	 * Null until BaseBLOperation.initDexLoader first runs.
	 */
	public static DexClassLoader dexClassLoader;

	// 博联SDK的jar文件路径
	public static final  String getDexPath(Context context) {
		return getJarDir(context) + "BLNetwork_dex.jar";
	}
	// 存放博联SDK jar文件的目录
	public static final  String getJarDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/jar/bolian/";
	}
}
