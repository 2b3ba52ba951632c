package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 上传文件到云空间。commitAction 为 0 时不带提交方式，1 - 3 时带上 opertype。
 */
public interface UploadService extends ECloudService<BasicServiceParams> {
	public File uploadFile(long uploadFileId, java.io.File file, String fileName, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException;

	public File uploadFile(long uploadFileId, java.io.File file, String fileName, int commitAction,
			UploadObserver observer) throws ECloudResponseException, IOException, CancellationException;

	public File uploadFile(String fileName, java.io.File file, String contentMD5, Long parentFolderId,
			Long baseFileId, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException;

	public File uploadFile(String fileName, java.io.File file, String contentMD5, Long parentFolderId,
			Long baseFileId, int commitAction, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 上传进度回调，带上正在上传的服务，一个观察者可同时跟踪多个上传。
	 */
	public interface UploadObserver {
		public void onProgress(UploadService uploadService, long bytesUploaded);

		public void onCommitFile(UploadService uploadService);
	}
}
