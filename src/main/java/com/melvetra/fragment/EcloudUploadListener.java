package com.melvetra.fragment;

import com.cn21.sdk.ecloud.netapi.UploadService;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseApplication;

import java.io.File;

/**
 * Follows a phone file's upload to the cloud space (into the folder folderId): its transfer record
 * keeps the bytes sent.
 */
public class EcloudUploadListener implements UploadService.UploadObserver {
	private final File file;
	private final long folderId;

	public EcloudUploadListener(File file, long folderId) {
		this.file = file;
		this.folderId = folderId;
	}

	@Override
	public void onProgress(UploadService uploadService, long bytesUploaded) {
		DeviceDao.getInstance(BaseApplication.getContext()).updateProgress(file.getAbsolutePath(), bytesUploaded);
	}

	@Override
	public void onCommitFile(UploadService uploadService) {
		onProgress(uploadService, file.length());
	}
}
