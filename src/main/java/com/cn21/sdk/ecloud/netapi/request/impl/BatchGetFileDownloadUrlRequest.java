/*
 * Asks the server for the download URLs of several files in one GET call. The constructor adds one
 * fileId parameter per ID plus the short flag. send attaches session headers and fetches the
 * response. It parses the response with BatchFileDownloadUrlAnalysis and returns the parsed list,
 * or throws the server's error code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.BatchFileDownloadUrlAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class BatchGetFileDownloadUrlRequest extends RestfulRequest<FileDownloadUrlList> {
	private static final String ACTION_NAME = "batchGetFileDownloadUrl.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param fileIds 要批量获取下载链接地址的文件ID
	 */
	public BatchGetFileDownloadUrlRequest(long[] fileIds, boolean shortUrl) {
		super("GET");
		
		// A null array sends no fileId at all; otherwise setRequestParam is called once per ID
		// under the same key, so {7, 9} adds fileId 7 and then fileId 9.
		if(fileIds != null) {
			for(long fileId : fileIds) {
				setRequestParam("fileId", String.valueOf(fileId));
			}
		}
		// short is always sent, as "true" or "false" from String.valueOf.
		setRequestParam("short", String.valueOf(shortUrl));
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public FileDownloadUrlList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// Cancellation is checked before the null check, so a cancelled call always ends in
		// CancellationException and closes any stream it got.
		if(mbCancelled) {
			if(in != null) in.close();
			throw new CancellationException();
		}
		if(in == null) {
			throw new ECloudResponseException("No response content!");
		}
		BatchFileDownloadUrlAnalysis analysis = new BatchFileDownloadUrlAnalysis();
		// The finally closes the stream even when parsing throws.
		try {
			Analysis.parser(analysis, in);
		} finally {
			in.close();
		}
		// A reply that parses but reports failure becomes an ECloudResponseException carrying the
		// parsed code and message.
		if(!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._downloadUrlList;
	}
	
}
