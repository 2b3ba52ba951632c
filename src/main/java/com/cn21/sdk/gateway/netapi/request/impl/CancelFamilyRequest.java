/*
 * Dissolves a family by POSTing an access token and the family id with family headers for the
 * action. `send` throws on cancellation before reading the reply, then parses any body with an
 * ErrorAnalysis. An error in that body becomes a GatewayResponseException, and success returns
 * null.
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

/**
 * 功能描述：解散家庭圈
 */
public class CancelFamilyRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "ym/cancelFamily.action";

	private static final String REQUEST_URI = "https://api.cloud.example/" + ACTION_NAME;

	/**
	 * 构造方法
	 * 
	 * @param accessToken
	 * @param familyId
	 */
	public CancelFamilyRequest(String accessToken, long familyId) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		// Sent as a decimal string, e.g. 7L becomes "7".
		setRequestParam("familyId", String.valueOf(familyId));
	}

	@Override
	public Void send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		this.addFamilyHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A null body counts as success; only a parsed error fails the call.
		if (is != null) {
			ErrorAnalysis ea = new ErrorAnalysis();
			try {
				Analysis.parser(ea, is);
			} finally {
				is.close();
			}
			if (!ea.succeeded()) {
				throw new GatewayResponseException(ea._error._code, ea._error._message);
			}
		}
		return null;
	}
}
