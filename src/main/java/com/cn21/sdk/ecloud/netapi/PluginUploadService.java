package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.File;

/**
 * 经网关插件上传文件，返回文件在网关上的完整路径。
 */
public interface PluginUploadService extends ECloudService<BasicServiceParams> {
	public String uploadFile(String dirPath, File file, String fileName, String md5, PluginUploadObserver observer);

	public interface PluginUploadObserver {
		public void onProgress(PluginUploadService uploadService, long bytesUploaded);

		public void onCommitFile(PluginUploadService uploadService);
	}
}
