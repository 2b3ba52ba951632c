/*
 * Creates a family by POSTing an access token and an optional business account with family headers
 * for the action. `send` parses the reply with FamilyAnalysis and returns the parsed Family.
 * Cancellation and a missing body are both rejected before parsing.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyAnalysis;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 功能描述：创建家庭圈
 */
public class CreateFamilyRequest extends RestfulRequest<Family> {

	private static final String ACTION_NAME = "ym/createFamily.action";

	private static final String REQUEST_URI = "https://api.cloud.example/" + ACTION_NAME;

	/**
	 * 构造方法
	 * 
	 * @param accessToken
	 * @param busiAccount
	 */
	public CreateFamilyRequest(String accessToken, String busiAccount) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		// busiAccount is omitted when null or empty, so the parameter is sent only when a value
		// exists.
		if(!TextUtils.isEmpty(busiAccount)) {
			setRequestParam("busiAccount", busiAccount);
		}
	}

	@Override
	public Family send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		this.addFamilyHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A body is required because the created family is read from it.
		if (is == null) {
			throw new GatewayResponseException("No response content!");
		}
		FamilyAnalysis fa = new FamilyAnalysis();
		try {
			Analysis.parser(fa, is);
		} finally {
			// The stream is closed in finally, even if parsing fails.
			is.close();
		}
		// A server-reported error is rethrown with its own code and message.
		if (!fa.succeeded()) {
			throw new GatewayResponseException(fa._error._code, fa._error._message);
		}
		return fa.family;
	}
}
