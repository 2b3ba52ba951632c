/*
 * Performs the user sign-in call over GET and returns the parsed UserSignResult. Optional query
 * parameters are set in the constructor and the session headers are set in send. After sending,
 * the method checks cancellation, then checks for an empty body, then parses the reply, then
 * checks for success. Every exit closes the stream it received.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserSignResultAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 签到
 */

public class UserSignRequest extends RestfulRequest<UserSignResult>{

	private final static String ACTION_NAME = "mkt/userSign.action";
    private final static String REQUEST_URI = "http://api.cloud.189.cn/mkt/userSign.action";
	/**
	 *  构造签到请求，根据错误码mbCancelled和succeeded判断
	 */
	public UserSignRequest(String clientType, String Version)
	{
		super("GET");
		// TextUtils.isEmpty is true for both null and "", so either value leaves the parameter out
		// of the request.
		if(!TextUtils.isEmpty(clientType)) {
			setRequestParam("clientType", clientType);
		}

		if(!TextUtils.isEmpty(Version)) {
			setRequestParam("Version", Version);
		}
	}

	@Override
	public UserSignResult send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// On cancellation the stream is closed and a CancellationException is thrown, and the body
		// is not parsed.
		if (mbCancelled) {
			if (is != null) is.close();
			throw new CancellationException();
		}
		if (is == null) throw new ECloudResponseException("No response content!");
		UserSignResultAnalysis userSignResultAnalysis = new UserSignResultAnalysis();
		// The finally block closes the stream whether parsing succeeds or throws.
		try {
			Analysis.parser(userSignResultAnalysis, is);
		} finally {
			is.close();
		}
		// A failed result raises ECloudResponseException with the parsed error code and message,
		// so callers never receive a failed signResult.
		if (!userSignResultAnalysis.succeeded()) throw new ECloudResponseException(userSignResultAnalysis._error._code, userSignResultAnalysis._error._message);
		return userSignResultAnalysis.signResult;
	}

}
