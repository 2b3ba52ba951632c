package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.OutputStream;

/**
 * 经网关插件下载文件到输出流，返回已写到的位置。
 */
public interface PluginDownloadService extends ECloudService<BasicServiceParams> {
	public long download(String path, long startPosition, long length, OutputStream outputStream,
			PluginDownloadObserver observer);

	public interface PluginDownloadObserver {
		public void onConnected(PluginDownloadService downloadService);

		public void onProgress(PluginDownloadService downloadService, long bytesDownloaded, long totalBytes);
	}
}
