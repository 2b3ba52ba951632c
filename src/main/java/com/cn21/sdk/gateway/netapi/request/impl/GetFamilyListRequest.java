/*
 * Fetches the family list for one access token. The constructor stores the token as a POST
 * parameter. send adds family headers for the action, posts to the fixed endpoint, and parses the
 * body with FamilyListAnalysis into a FamilyList. A cancellation, an empty body or a
 * parser-reported error each end in an exception instead of a result.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyListAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetFamilyListRequest extends RestfulRequest<FamilyList> {
	/**
	 * ACTION_NAME goes to addFamilyHeaders, while REQUEST_URI is the address actually posted to;
	 * both name the same action.
	 */
	private static final String ACTION_NAME = "ym/getFamilyList.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getFamilyList.action";
	public GetFamilyListRequest(String accessToken) {
		super("POST");		
		//请求参数
		setRequestParam("e189AccessToken", accessToken);
	}
	@Override
	public FamilyList send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		//加固定头
		addFamilyHeaders(session, ACTION_NAME);
		//发送请求
		InputStream content = send(REQUEST_URI);
		
		// This is checked after send returns, so a cancellation takes precedence over an empty
		// body.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (content == null) {
			throw new GatewayResponseException("No response content!");
		}
		
		//解析数据
		FamilyListAnalysis familyListAnalysis = new FamilyListAnalysis();
		try {
			Analysis.parser(familyListAnalysis, content);
		} finally {
			content.close();
		}
		
		//获得解析结果
		if (!familyListAnalysis.succeeded()) {
			throw new GatewayResponseException(familyListAnalysis._error._code,
					 familyListAnalysis._error._message);
		}
		
		return familyListAnalysis.familyList;
	}
	

}
