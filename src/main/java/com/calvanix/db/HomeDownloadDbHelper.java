package com.calvanix.db;

import android.content.Context;

/**
 * 家庭存储下载到手机的传输记录。
 */
public class HomeDownloadDbHelper extends TransferDbHelper {
	private static HomeDownloadDbHelper instance;

	private HomeDownloadDbHelper(Context context) {
		super(context, "calvanix_home_download.db");
	}

	public static synchronized HomeDownloadDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HomeDownloadDbHelper(context);
		}
		return instance;
	}

	public void updateDownload(int id, int progress, int state) {
		update(id, progress, state, null);
	}

	public void deleteDownload(int id) {
		delete(id);
	}
}
