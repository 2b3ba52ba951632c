package com.calvanix.db;

import android.content.Context;

/**
 * 手机上传到云空间的传输记录。
 */
public class UploadDbHelper extends TransferDbHelper {
	private static UploadDbHelper instance;

	private UploadDbHelper(Context context) {
		super(context, "calvanix_upload.db");
	}

	public static synchronized UploadDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UploadDbHelper(context);
		}
		return instance;
	}

	public void updateUpload(int id, int progress, int state, String fileId) {
		update(id, progress, state, fileId);
	}

	public void deleteUpload(int id) {
		delete(id);
	}
}
