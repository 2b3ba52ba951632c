/*
 * Exchanges an access token passed in by the caller for a gateway AccessTokenBean through a signed
 * POST to a fixed endpoint. The constructor fills the form: app key, a timestamp in seconds, a
 * signature built from key, secret and that timestamp, and the token. send posts the form, rejects
 * a cancelled or empty call, parses the body with GetAccessTokenAnalysis and returns the parsed
 * bean or throws the server's error.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.GetAccessTokenAnalysis;
import com.cn21.sdk.gateway.netapi.bean.AccessTokenBean;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

public class GetAccessTokenBye189AccessTokenRequest extends RestfulRequest<AccessTokenBean>{
	
	private static final String ACTION_NAME = "ym/getFamilyAccessToken.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public GetAccessTokenBye189AccessTokenRequest(String eCloudToken) {
		super("POST");
		// Seconds, not milliseconds; the same value goes into the timestamp field and the
		// signature, so the two match.
		long timestamp = System.currentTimeMillis()/1000;
		setRequestParam("appKey", ECloudConfig.msAppKey);
		setRequestParam("timestamp", String.valueOf(timestamp));
		setRequestParam("appSignature", HelperUtil.getAppSignature(ECloudConfig.msAppKey, ECloudConfig.msAppSecret, timestamp));
		setRequestParam("e189AccessToken", eCloudToken);
	}

	/**
	 * SneakyThrows lets checked exceptions from parsing and closing leave send without a throws
	 * clause.
	 */
	@Override
	@SneakyThrows
	public AccessTokenBean send(Session session)  {
		InputStream input = send(REQUEST_URI);
		
		// Cancellation is checked first, so a cancelled call throws CancellationException even
		// when the body is null.
		if(mbCancelled){
			throw new CancellationException();
		}
		if (input == null) {
			throw new GatewayResponseException("No response content!");
		}
		GetAccessTokenAnalysis bean = new GetAccessTokenAnalysis();
		try {
			Analysis.parser(bean, input);
		} finally {
			// Closed in finally so the stream is released even when parsing throws.
			input.close();
		}
		if (!bean.succeeded()){
			// Carries the server's own error code and message from the parsed response.
			throw new GatewayResponseException(bean._error._code, bean._error._message);
		}
		return bean.accessTokenBean;
	}

}
