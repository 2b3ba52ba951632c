package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * 从云空间下载文件到输出流，返回已写到的位置。
 */
public interface DownloadService extends ECloudService<BasicServiceParams> {
	public long download(long fileId, long bytesOffset, long bytesToDownload, OutputStream outStream,
			DownloadObserver observer) throws ECloudResponseException, IOException, CancellationException;

	@Deprecated
	public long download(String url, long bytesOffset, long bytesToDownload, OutputStream outStream,
			DownloadObserver observer) throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 下载回调，带上正在下载的服务，一个观察者可同时跟踪多个下载。
	 */
	public interface DownloadObserver {
		public void onConnected(DownloadService downloadService);

		public void onProgress(DownloadService downloadService, long bytesDownloaded, long totalBytes);
	}
}
