package com.cn21.sdk.gateway.netapi.request;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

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

	protected void addFamilyHeaders(Session session, String requestUri) {
		HelperUtil.addFamilyHeaders(mHttpRequest, session, requestUri);
	}
}
