/*
 * Connects the base download service to the shared 200-task manager from
 * DownloadManager.getInstance.
 */
package com.torsazo.itv.download;

import android.content.Context;

public class DownloadService extends DownloadBaseService<Entity> {

	@Override
	protected DownloadBaseManager<Entity> getDownloadManager(Context context) {
		return DownloadManager.getInstance(context);
	}

}
