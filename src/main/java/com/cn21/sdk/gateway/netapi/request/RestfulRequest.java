package com.cn21.sdk.gateway.netapi.request;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;

/**
 * 网关与家庭云请求：在云请求之上加网关签名头和家庭云应用头。
 */
public abstract class RestfulRequest<T> extends com.cn21.sdk.ecloud.netapi.request.RestfulRequest<T> {

	public RestfulRequest(String method) {
		super(method);
	}

	protected void addGatewayHeaders(int command) {
		HelperUtil.addGatewayHeader(mHttpRequest, command);
	}

	/**
	 * 错误应答作为 GatewayResponseException 抛出。
	 */
	@Override
	protected void onError(InputStream is, int statusCode, HttpEntity result) throws IOException {
		if (is != null) {
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, is);
			if (!analysis.succeeded()) {
				throw RestfulRequest.<RuntimeException>rethrow(
						new GatewayResponseException(analysis._error._code, analysis._error._message));
			}
		}
		throw new HttpResponseException(statusCode, "StatusCode:" + statusCode);
	}

	protected void addFamilyHeaders(Session session, String requestUri) {
		HelperUtil.addFamilyHeaders(mHttpRequest, session, requestUri);
	}
}
