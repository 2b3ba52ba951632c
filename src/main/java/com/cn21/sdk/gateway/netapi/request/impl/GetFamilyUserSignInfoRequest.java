/*
 * Fetches the family user's sign info for an access token. The constructor stores the token as a
 * POST parameter. send adds family headers, posts to the sign-info endpoint, and parses the body
 * with FamilySignInfoAnalysis into a FamilySignInfo. Cancellation, an empty body or a
 * parser-reported error each throw instead of returning.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilySignInfoAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilySignInfo;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetFamilyUserSignInfoRequest extends RestfulRequest<FamilySignInfo> {
	private static final String ACTION_NAME = "ym/getFamilyUserSignInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getFamilyUserSignInfo.action";
	public GetFamilyUserSignInfoRequest(String accessToken) {
		super("POST");
		//请求参数
		setRequestParam("e189AccessToken", accessToken);
	}
	
	@Override
	public FamilySignInfo send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		//加固定头
		addFamilyHeaders(session, ACTION_NAME);
		//发送请求
		InputStream content = send(REQUEST_URI);
		
		// A cancelled request throws here even when a body arrived, so no sign info is returned
		// for it.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (content == null) {
			throw new GatewayResponseException("No response content!");
		}
		
		//解析数据
		FamilySignInfoAnalysis  familySignInfoAnalysis =new FamilySignInfoAnalysis();
		try {
			Analysis.parser(familySignInfoAnalysis, content);
		} finally {
			content.close();
		}
		
		//获得解析结果
		if (!familySignInfoAnalysis.succeeded()) {
			throw new GatewayResponseException(familySignInfoAnalysis._error._code,
					familySignInfoAnalysis._error._message);
		}
		
		// This is reached only when the parser reported success; the field is returned as the
		// parser left it.
		return familySignInfoAnalysis.familySignInfo;
	}
	

}
