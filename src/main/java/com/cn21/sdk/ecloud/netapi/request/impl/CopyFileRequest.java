/*
 * Copies one file into a target folder, optionally under a new name, and returns the File the
 * server reports for the copy. The constructor sets fileId and destParentFolderId, and
 * destFileName when one is given. send adds session headers and POSTs. It then parses the reply
 * with FileAnalysis and either returns its file or throws the server's code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 复制指定文件到目标目录
 */
public final class CopyFileRequest extends RestfulRequest<File> {
	private static final String ACTION_NAME = "copyFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param fileId 要复制的文件ID
	 * @param destFileName 复制后的文件名称，可空(用原文件名)
	 * @param destParentFolderId 目标目录ID
	 */
	public CopyFileRequest(long fileId, String destFileName, long destParentFolderId) {
		super("POST");
		
		setRequestParam("fileId", String.valueOf(fileId));
		// A null or empty name leaves destFileName out of the request entirely.
		if(!TextUtils.isEmpty(destFileName)) {
			setRequestParam("destFileName", destFileName);
		}
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public File send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// Cancellation is tested before the null check, so a cancelled copy always ends in
		// CancellationException, with any received stream closed first.
		if(mbCancelled) {
			if(in != null) in.close();
			throw new CancellationException();
		}
		if(in == null) {
			throw new ECloudResponseException("No response content!");
		}
		FileAnalysis analysis = new FileAnalysis();
		try {
			Analysis.parser(analysis, in);
		} finally {
			in.close();
		}
		// The parse result decides success; a failed reply throws with its code and message
		// instead of returning analysis._file.
		if(!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._file;
	}

}
