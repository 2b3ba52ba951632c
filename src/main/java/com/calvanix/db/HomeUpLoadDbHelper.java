package com.calvanix.db;

import android.content.Context;

/**
 * 手机上传到家庭存储的传输记录。
 */
public class HomeUpLoadDbHelper extends TransferDbHelper {
	private static HomeUpLoadDbHelper instance;

	private HomeUpLoadDbHelper(Context context) {
		super(context, "calvanix_home_upload.db");
	}

	public static synchronized HomeUpLoadDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HomeUpLoadDbHelper(context);
		}
		return instance;
	}

	public void updateTransfer(int id, int progress, int state, String taskId) {
		update(id, progress, state, "task_id", taskId);
	}

	public void deleteTransfer(int id) {
		delete(id);
	}
}
