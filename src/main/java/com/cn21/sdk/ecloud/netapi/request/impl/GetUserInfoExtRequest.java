/*
 * Fetches extended user information for the session given to send and returns it as a UserInfoExt.
 * The GET carries no request parameters. send attaches the session headers, reads the response and
 * parses it with UserInfoExtAnalysis. If the analysis reports failure, send raises
 * ECloudResponseException with the server's code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取用户扩展信息
 * 
 * @Description: 该方法获取用户扩展信息。
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.UserInfoExt
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws ClientProtocolException
 * @throws IOException
 */
public class GetUserInfoExtRequest extends RestfulRequest<UserInfoExt> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/getUserInfoExt.action";
	/**
	 * Action string handed to addSessionHeaders with the session; REQUEST_URI above is where the
	 * GET is sent.
	 */
	private static final String ACTION_NAME = "getUserInfoExt.action";

	/**
	 * @Title: 获取用户扩展信息
	 * 
	 * @Description: 该方法获取用户扩展信息。
	 */
	public GetUserInfoExtRequest() {
		super("GET");
	}

	@Override
	public UserInfoExt send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		// Must precede the network call so the headers go out with the request.
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		UserInfoExtAnalysis analysis = new UserInfoExtAnalysis();
		try {
			// Both checks are inside the try, so the finally block closes a stream that arrived
			// even when the call was cancelled.
			if (mbCancelled)
				throw new CancellationException();

			if (responseStream == null)
				throw new ECloudResponseException("No response content!");

			Analysis.parser(analysis, responseStream);
		} finally {
			// The null guard is needed because the null-stream case also passes through this
			// finally block.
			if (responseStream != null)
				responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Returned only after a successful parse; any failure has already thrown above.
		return analysis._userinfoext;
	}

}
