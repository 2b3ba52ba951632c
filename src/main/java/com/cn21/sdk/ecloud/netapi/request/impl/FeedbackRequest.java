/*
 * Submits user feedback by POST with eight string parameters and returns null. The response body
 * is closed without being read, so no server result is parsed.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class FeedbackRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "userFeedback.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/userFeedback.action";

	public FeedbackRequest(String clientType, String networkAccessMode,
			String telecomsOperator, String name, String mobile, String email,
			String qq, String feedback)
	{
		super("POST");

		// Every field is set unconditionally, null ones included, unlike the requests here that
		// skip empty optional values; each key matches its constructor argument name.
		setRequestParam("clientType", clientType);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("name", name);
		setRequestParam("mobile", mobile);
		setRequestParam("email", email);
		setRequestParam("qq", qq);
		setRequestParam("feedback", feedback);
	}

	@Override
	public Void send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);

		// The stream is closed first so that a cancellation does not leave it open; mbCancelled is
		// read only after the request returns.
		if (in != null) {
			in.close();
		}
		if (mbCancelled)
			throw new CancellationException();

		return null;
	}

}
