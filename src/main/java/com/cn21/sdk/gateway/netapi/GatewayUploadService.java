/*
 * Declares a gateway file upload: the caller passes the target directory path, the local file, its
 * md5 and a task id. It follows preparation, commit and uploaded-byte progress through an
 * observer, and gets a String back.
 */
package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CancellationException;

public interface GatewayUploadService extends BaseService<BasicServiceParams> {
	public String uploadFile(String dirRelativePath, File file, String md5, String taskInforId,
			GatewayUploadObserver observer) throws GatewayResponseException, IOException, CancellationException;

	public interface GatewayUploadObserver {
		public void onPreparing(GatewayUploadService uploadService);

		public void onCommitFile(GatewayUploadService uploadService);

		public void onProgress(GatewayUploadService uploadService, long alreadyUpLoadSize);
	}

}
