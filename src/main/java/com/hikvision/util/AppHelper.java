package com.hikvision.util;

import android.app.Application;

/**
 * 播放页用到的应用对象
 */
public class AppHelper {
	private static AppHelper instance;
	private final Application application;

	private AppHelper(Application application) {
		this.application = application;
	}

	public static synchronized AppHelper getInstance(Application application) {
		if (instance == null) {
			instance = new AppHelper(application);
		}
		return instance;
	}
}
