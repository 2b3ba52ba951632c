/*
 * Fetches the user information for the session given to send and returns it as a UserInfo. The GET
 * has no request parameters. send adds the session headers, sends the request and parses the body
 * with UserInfoAnalysis. A failure flagged by the analysis becomes ECloudResponseException with
 * the server's code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取用户信息
 * 
 * @Description: 获取用户信息。
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.UserInfo
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws ClientProtocolException
 * @throws IOException
 */
public final class GetUserInfoRequest extends RestfulRequest<UserInfo> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/getUserInfo.action";
	private static final String ACTION_NAME = "getUserInfo.action";

	/**
	 * @Title: 获取用户信息
	 * 
	 * @Description: 获取用户信息。
	 */
	public GetUserInfoRequest() {
		// No request parameters are set; the only per-call input is the session given to send.
		super("GET");
	}

	@Override
	public UserInfo send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		// Headers are added first so they are in place when the request is issued.
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		UserInfoAnalysis analysis = new UserInfoAnalysis();
		try {
			// Checked inside the try so the finally block still closes the stream when this
			// throws.
			if (mbCancelled)
				throw new CancellationException();

			if (responseStream == null)
				throw new ECloudResponseException("No response content!");

			Analysis.parser(analysis, responseStream);
		} finally {
			// Skips close for a null stream, which reaches this block after the exception above.
			if (responseStream != null)
				responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Only reached on success; the returned object is the one the parser populated.
		return analysis._userInfo;
	}

}
