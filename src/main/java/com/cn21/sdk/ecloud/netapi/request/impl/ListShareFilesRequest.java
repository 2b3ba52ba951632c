/*
 * Requests the list of files the account has shared by microblog and returns it as a
 * ShareFileList. The GET has no parameters. send adds the session headers, sends the request and
 * handles cancellation and a null body. It then parses the response with ShareFileListAnalysis,
 * and an error the analysis records is thrown as ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ShareFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ShareFileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取微博分享文件列表
 * 
 * @Description: 该方法获取用户微博分享的文件列表信息。
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.ShareFileList
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class ListShareFilesRequest extends RestfulRequest<ShareFileList> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/listShareFiles.action";
	/**
	 * Action string paired with the session in addSessionHeaders; REQUEST_URI above is where the
	 * GET goes.
	 */
	private static final String ACTION_NAME = "listShareFiles.action";

	/**
	 * @Title: 获取微博分享文件列表
	 * 
	 * @Description: 该方法获取用户微博分享的文件列表信息。
	 */
	public ListShareFilesRequest() {
		super("GET");
	}

	@Override
	public ShareFileList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		// Called before the request so the session headers are included in it.
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		// Checked after the response returns. With no finally on this path, a stream that arrived
		// is closed explicitly before throwing.
		if (mbCancelled) {
			if (responseStream != null)
				responseStream.close();
			throw new CancellationException();
		}

		// Past this line the stream is non-null, so the finally below can close it without a
		// guard.
		if (responseStream == null)
			throw new ECloudResponseException("No response content!");

		ShareFileListAnalysis analysis = new ShareFileListAnalysis();
		try {
			Analysis.parser(analysis, responseStream);
		} finally {
			// Releases the stream even when parsing throws.
			responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Only reached on success; the returned list is the one the parser built.
		return analysis._shareFileList;
	}

}
