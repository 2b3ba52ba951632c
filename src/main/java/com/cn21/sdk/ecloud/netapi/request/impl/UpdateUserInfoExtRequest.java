/*
 * Sends a POST that sets the account's mobile number together with a verification code, and
 * returns the updated extended user info parsed from the reply. The constructor maps its arguments
 * to form parameters. send adds session headers, posts, parses the body with UserInfoExtAnalysis
 * and returns its record. A missing body or an unsuccessful parsed reply throws
 * ECloudResponseException.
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

public class UpdateUserInfoExtRequest extends
		RestfulRequest<UserInfoExt> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/"
			+ "updateUserInfoExt.action";
	private static final String ACTION_NAME = "updateUserInfoExt.action";

	public UpdateUserInfoExtRequest(String safetyPhone, String verification) {
		super("POST");
		// safetyPhone is sent as safeMobile, and verification as safeMobileVerifyCode.
		setRequestParam("safeMobile", safetyPhone);
		setRequestParam("safeMobileVerifyCode", verification);
	}

	@Override
	public UserInfoExt send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// A cancel seen after the call returns closes the stream and throws before parsing.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		UserInfoExtAnalysis ana = new UserInfoExtAnalysis();
		try {
			Analysis.parser(ana, is);
		} finally {
			is.close();
		}
		// A failed reply becomes an exception with the server's error code and message.
		if (!ana.succeeded()) {
			throw new ECloudResponseException(ana._error._code,
					ana._error._message);
		}

		return ana._userinfoext;
	}

}
