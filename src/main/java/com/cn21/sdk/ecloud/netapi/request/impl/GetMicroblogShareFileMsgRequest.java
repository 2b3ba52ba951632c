/*
 * Fetches the share message for one file and returns it as a string. The constructor stores the
 * file ID as a GET parameter. send then attaches the session headers, issues the request and
 * parses the body with a WeiboShareMessageAnalysis. A failure reported in that body becomes an
 * ECloudResponseException carrying the server's code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.WeiboShareMessageAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取微博文件分享内容
 * 
 * @Description: 该方法根据文件ID获取该文件的微博分享内容。
 * @Param fileId
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType String
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class GetMicroblogShareFileMsgRequest extends RestfulRequest<String> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/getMicroblogShareFileMsg.action";
	/**
	 * Action string passed to addSessionHeaders with the session; REQUEST_URI above is the address
	 * the GET goes to.
	 */
	private static final String ACTION_NAME = "getMicroblogShareFileMsg.action";

	/**
	 * @Title: 获取微博文件分享内容
	 * 
	 * @Description: 该方法根据文件ID获取该文件的微博分享内容。
	 * @Param fileId
	 */
	public GetMicroblogShareFileMsgRequest(long fileId) {
		super("GET");

		// The long ID goes out as its decimal text, so 12345 becomes "12345".
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public String send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		// Headers are added before the network call so they travel with this request.
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		WeiboShareMessageAnalysis analysis = new WeiboShareMessageAnalysis();
		try {
			// The cancel and null checks sit inside the try so the finally block still closes a
			// stream that did arrive, even when the call then throws.
			if (mbCancelled)
				throw new CancellationException();

			if (responseStream == null)
				throw new ECloudResponseException("No response content!");

			Analysis.parser(analysis, responseStream);
		} finally {
			if (responseStream != null)
				responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Reached only when parsing finished and succeeded() was true; the result is whatever the
		// parser stored in mShareMsg.
		return analysis.mShareMsg;
	}

}
