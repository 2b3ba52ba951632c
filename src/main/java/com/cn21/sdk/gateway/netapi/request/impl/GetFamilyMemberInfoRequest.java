/*
 * Fetches one family member's info. The constructor sets the access token and the family id as
 * POST parameters. send adds family headers, posts to the fixed endpoint, and turns the parsed
 * body into a FamilyMember. Errors reported in the response are rethrown with their code and
 * message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyMemberAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyMember;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetFamilyMemberInfoRequest extends RestfulRequest<FamilyMember> {
	private static final String ACTION_NAME = "ym/getMemberInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getMemberInfo.action";
	public GetFamilyMemberInfoRequest(String accessToken, long familyId) {
		super("POST");		
		//请求参数
		setRequestParam("e189AccessToken", accessToken);
		// The long id is sent as its decimal text, so 1024 becomes "1024".
		setRequestParam("familyId", String.valueOf(familyId));
	}
	@Override
	public FamilyMember send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		//加固定头
		addFamilyHeaders(session, ACTION_NAME);
		//发送请求
		InputStream content = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (content == null) {
			throw new GatewayResponseException("No response content!");
		}
		
		//解析数据
		FamilyMemberAnalysis familyMemberAnalysis = new FamilyMemberAnalysis();
		// The finally block closes the response stream before the result is checked, whether
		// parsing succeeds or throws.
		try {
			Analysis.parser(familyMemberAnalysis, content);
		} finally {
			content.close();
		}
		
		//获得解析结果
		if (!familyMemberAnalysis.succeeded()) {
			throw new GatewayResponseException(familyMemberAnalysis._error._code,
					familyMemberAnalysis._error._message);
		}
		
		return familyMemberAnalysis.familyMember;
	}
	

}
