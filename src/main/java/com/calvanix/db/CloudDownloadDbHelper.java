package com.calvanix.db;

import android.content.Context;

/**
 * 云空间下载到手机的传输记录。
 */
public class CloudDownloadDbHelper extends TransferDbHelper {
	private static CloudDownloadDbHelper instance;

	private CloudDownloadDbHelper(Context context) {
		super(context, "calvanix_cloud_download.db");
	}

	public static synchronized CloudDownloadDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CloudDownloadDbHelper(context);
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
