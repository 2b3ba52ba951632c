/*
 * Asks the server for the user's sign-in check result over GET and returns the integer parsed from
 * the reply. The steps run in order: session headers, send, cancel check, null-body check, parse,
 * success check. Each path that has a stream closes it before leaving.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.CheckSiginAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询签到结果
 */

public class UserSignCheckRequest extends RestfulRequest<Integer>{

	private final static String ACTION_NAME = "mkt/userSignCheck.action";
    private final static String REQUEST_URI = "http://api.cloud.189.cn/mkt/userSignCheck.action";

	/**
	 * 构造查询签到结果请求，根据错误码mbCancelled和succeeded判断
	 */
	public UserSignCheckRequest()
	{
		super("GET");
	}
	@Override
	public Integer send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        // The action name is passed along with the session so the headers match this endpoint.
        addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// Cancellation is checked before the null test, so a cancelled call ends with
		// CancellationException rather than "No response content!".
		if (mbCancelled) {
			if (is != null) is.close();
			throw new CancellationException();
		}
		if (is == null) throw new ECloudResponseException("No response content!");

		CheckSiginAnalysis checkSiginAnalysis = new CheckSiginAnalysis();
		// The finally block closes the stream even if parsing throws.
		try {
			Analysis.parser(checkSiginAnalysis, is);
		} finally {
			is.close();
		}
		// A parse that reports failure becomes an ECloudResponseException carrying the server's
		// error code and message.
		if (!checkSiginAnalysis.succeeded()) throw new ECloudResponseException(checkSiginAnalysis._error._code, checkSiginAnalysis._error._message);

		return checkSiginAnalysis.result;

	}

}
