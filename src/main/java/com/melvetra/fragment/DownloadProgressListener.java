package com.melvetra.fragment;

import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseApplication;

import java.io.File;

/**
 * Follows a home-storage file's download to the phone folder downloadPath: its transfer record
 * keeps the bytes received.
 */
public class DownloadProgressListener implements GatewayDownloadService.GatewayDownloadObserver {
	private final LocalFile file;
	private final String downloadPath;

	public DownloadProgressListener(LocalFile file, String downloadPath) {
		this.file = file;
		this.downloadPath = downloadPath;
	}

	@Override
	public void onConnected(GatewayDownloadService downloadService) {
	}

	@Override
	public void onProgress(GatewayDownloadService downloadService, long mNeedUpLoadSize, long alreadyLoadSize) {
		DeviceDao.getInstance(BaseApplication.getContext())
				.updateProgress(new File(downloadPath, file.fileName).getAbsolutePath(), alreadyLoadSize);
	}
}
