/*
 * Sends a GET that searches files by name and filters, and returns the matches wrapped in a
 * ListFiles. The constructor turns the nullable arguments into query parameters. send adds session
 * headers, issues the request, parses the body with SearchFileListAnalysis and copies its file
 * list into a new ListFiles. Cancellation, a missing body and an unsuccessful parsed reply each
 * throw instead of returning.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.SearchFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class SearchFilesRequest extends RestfulRequest<ListFiles> {
	private static final String REQUEST_URI = "http://api.cloud.189.cn/"
			+ "searchFiles.action";
	private static final String ACTION_NAME = "searchFiles.action";

	/**
	 * Only folderId, orderBy, descending, pageNum and pageSize are left out when null. filename
	 * and the five Integer filters are set in every case, each Integer through String.valueOf.
	 */
	public SearchFilesRequest(Long folderId, String filename, Integer recursive,
			Integer fileType, Integer mediaType, Integer mediaAttr,
			Integer iconOption, String orderBy, Boolean descending,
			Integer pageNum, Integer pageSize) {
		super("GET");
		if (folderId != null) {
			setRequestParam("folderId", String.valueOf(folderId));
		}
		setRequestParam("filename", filename);
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		if (orderBy != null) {
			setRequestParam("orderBy", orderBy);
		}
		if (descending != null) {
			// Sent as text, for example Boolean.TRUE becomes "true" and Boolean.FALSE becomes
			// "false".
			setRequestParam("descending", descending ? "true" : "false");
		}
		if (pageNum != null) {
			// A page number of 2 is sent as "2".
			setRequestParam("pageNum", String.valueOf(pageNum));
		}
		if (pageSize != null) {
			setRequestParam("pageSize", String.valueOf(pageSize));
		}

	}

	@Override
	public ListFiles send(Session session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// A cancelled call closes any stream and throws before parsing.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		SearchFileListAnalysis analysis = new SearchFileListAnalysis();
		try {
			Analysis.parser(analysis, is);
		} finally {
			is.close();
		}
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}

		// Only fileList is filled from the parsed reply; the new ListFiles gets nothing else from
		// this method.
		ListFiles listfiles = new ListFiles();
		listfiles.fileList = analysis._fileList;
		return listfiles;
	}
}
