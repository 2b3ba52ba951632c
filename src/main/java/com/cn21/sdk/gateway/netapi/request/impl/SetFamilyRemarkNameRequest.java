/*
 * Submits the access token, family ID and remark name as form parameters to a fixed cloud action,
 * with family headers taken from the session and added at send time. The reply is parsed by
 * ErrorAnalysis, and a failure is thrown with the server's code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SetFamilyRemarkNameRequest extends RestfulRequest<Void>{
	private static final String ACTION_NAME = "ym/setFamilyRemarkName.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/setFamilyRemarkName.action";
	
	public SetFamilyRemarkNameRequest(String e189AccessToken, long familyId, String remarkName) {
		super("POST");
		setRequestParam("e189AccessToken", e189AccessToken);
		// familyId is a primitive long, so it is always sent as decimal text.
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("remarkName", remarkName);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// The headers depend on the session, so they are added in send rather than in the
		// constructor. ACTION_NAME matches the path of REQUEST_URI.
		addFamilyHeaders(session, ACTION_NAME);
		InputStream response = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A null response is accepted silently and the call returns null; only a non-null body is
		// checked for an error.
		if (response != null) {
			ErrorAnalysis errorRes = new ErrorAnalysis();
			// The finally block closes the stream even if parsing throws.
			try {
				Analysis.parser(errorRes, response);
			} finally {
				response.close();
			}
			if (!errorRes.succeeded()) {
				throw new GatewayResponseException(errorRes._error._code,
						errorRes._error._message);
			}
		}
		return (null);
	}
}
