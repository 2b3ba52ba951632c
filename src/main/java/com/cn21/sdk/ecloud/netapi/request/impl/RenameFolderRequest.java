/*
 * Sends a POST that renames one folder in place and returns the folder record parsed from the
 * reply. The constructor fills folderId and destFolderName; send adds session headers, posts, and
 * reads the body through FolderAnalysis. Cancellation, a missing body and an unsuccessful parsed
 * reply each end in an exception instead of a result.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class RenameFolderRequest extends RestfulRequest<Folder> {
	private static final String REQUEST_URI = "http://api.cloud.189.cn/"
			+ "renameFolder.action";
	private static final String ACTION_NAME = "renameFolder.action";

	public RenameFolderRequest(long folderId, String destFolderName) {
		super("POST");
		setRequestParam("folderId", String.valueOf(folderId));
		// The name is set as given, with no empty-name check.
		setRequestParam("destFolderName", destFolderName);
	}

	@Override
	public Folder send(Session session)
			throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// A cancel seen after the call returns closes the stream and throws, skipping the parse.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		FolderAnalysis ana = new FolderAnalysis();
		try {
			Analysis.parser(ana, is);
		} finally {
			is.close();
		}
		// On a failed reply the server's error code and message are rethrown rather than returning
		// a folder.
		if (!ana.succeeded()) {
			throw new ECloudResponseException(ana._error._code, ana._error._message);
		}

		return ana._folder;
	}
}
