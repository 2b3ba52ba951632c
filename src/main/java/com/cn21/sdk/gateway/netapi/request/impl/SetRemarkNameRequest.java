/*
 * Submits the access token, family ID and remark name as form parameters to a fixed cloud action.
 * It uses the same parameters as SetFamilyRemarkNameRequest but a different action path. send adds
 * family headers from the session, posts, and parses the reply with ErrorAnalysis. On failure it
 * throws GatewayResponseException with the server's code and message.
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

public class SetRemarkNameRequest extends RestfulRequest<Void>{
	private static final String ACTION_NAME = "ym/setRemarkName.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/setRemarkName.action";
	
	public SetRemarkNameRequest(String e189AccessToken, long familyId, String remarkName) {
		super("POST");
		setRequestParam("e189AccessToken", e189AccessToken);
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("remarkName", remarkName);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// ACTION_NAME is the path part of REQUEST_URI and goes into the family headers, so the two
		// must change together.
		addFamilyHeaders(session, ACTION_NAME);
		InputStream response = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		// Here a missing response is an error, whereas SetFamilyRemarkNameRequest returns normally
		// in that case.
		if (response == null) {
			throw new GatewayResponseException("No response content!");
		}
		ErrorAnalysis errorRes = new ErrorAnalysis();
		// The try/finally closes the stream whether parsing succeeds or throws, before the result
		// is examined.
		try {
			Analysis.parser(errorRes, response);
		} finally {
			response.close();
		}
		if (!errorRes.succeeded()) {
			throw new GatewayResponseException(errorRes._error._code,
					errorRes._error._message);
		}
		return (null);
	}
}
