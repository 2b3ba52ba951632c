package com.melvetra.fragment;

import com.cn21.sdk.gateway.netapi.GatewayUploadService;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseApplication;

import java.io.File;

/**
 * Follows a phone file's upload to the home storage (into uploadPath): its transfer record keeps
 * the bytes sent.
 */
public class PhoneUploadListener implements GatewayUploadService.GatewayUploadObserver {
	private final File file;
	private final String uploadPath;

	public PhoneUploadListener(File file, String uploadPath) {
		this.file = file;
		this.uploadPath = uploadPath;
	}

	@Override
	public void onPreparing(GatewayUploadService uploadService) {
	}

	@Override
	public void onCommitFile(GatewayUploadService uploadService) {
		onProgress(uploadService, file.length());
	}

	@Override
	public void onProgress(GatewayUploadService uploadService, long alreadyUpLoadSize) {
		DeviceDao.getInstance(BaseApplication.getContext()).updateProgress(file.getAbsolutePath(), alreadyUpLoadSize);
	}
}
