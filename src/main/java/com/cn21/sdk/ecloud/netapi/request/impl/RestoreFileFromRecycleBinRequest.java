/*
 * Sends a POST that restores one file from the recycle bin and returns the parent folder id
 * reported in the reply. One constructor names the target parent folder and the other omits it.
 * send adds session headers, posts, parses the body with RestoreFileFromRecycleBinAnalysis and
 * returns its parentFolderId. An empty body or an unsuccessful parsed reply throws
 * ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.RestoreFileFromRecycleBinAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class RestoreFileFromRecycleBinRequest extends RestfulRequest<Long> {
	private static final String REQUEST_URI = "http://api.cloud.189.cn/"
			+ "restoreFileFromRecycleBin.action";
	private static final String ACTION_NAME = "restoreFileFromRecycleBin.action";

	
	/**
	 * Both arguments are long and destParentFolderId comes first, so swapping them still compiles
	 * but sends the ids under the wrong names.
	 */
	public RestoreFileFromRecycleBinRequest(long destParentFolderId,
			long fileId) {
		super("POST");
		setRequestParam("destParentFolderId",
				String.valueOf(destParentFolderId));
		setRequestParam("fileId", String.valueOf(fileId));
	}

	/**
	 * Only fileId is sent here, with no destParentFolderId parameter.
	 */
	public RestoreFileFromRecycleBinRequest(long fileId) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Long send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// A cancelled call closes any stream and throws before anything is parsed.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		RestoreFileFromRecycleBinAnalysis analysis = new RestoreFileFromRecycleBinAnalysis();
		try {
			Analysis.parser(analysis, is);
		} finally {
			is.close();
		}
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}

		// The parsed value is returned as a Long.
		return analysis.parentFolderId;
	}

}
