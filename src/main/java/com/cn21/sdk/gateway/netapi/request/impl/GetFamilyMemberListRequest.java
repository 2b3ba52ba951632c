/*
 * Fetches the member list of one family. The access token and family id become POST parameters.
 * send adds family headers, posts to the member-list endpoint, and parses the body with
 * FamilyMemberListAnalysis into a FamilyMemberList. It checks cancellation first, then an empty
 * body, then the parser's success flag.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyMemberListAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetFamilyMemberListRequest extends RestfulRequest<FamilyMemberList> {
	private static final String ACTION_NAME = "ym/getMemberList.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getMemberList.action";
	public GetFamilyMemberListRequest(String accessToken, long familyId) {
		super("POST");		
		//请求参数
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
	}
	@Override
	public FamilyMemberList send(Session session) throws GatewayResponseException,
		ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
			//加固定头
			addFamilyHeaders(session, ACTION_NAME);
			//发送请求
			InputStream content = send(REQUEST_URI);
			
			// mbCancelled is read only after the call returns, so a request cancelled while in
			// progress still reaches here and ends in an exception rather than returning data.
			if (mbCancelled) {
				throw new CancellationException();
			}
			
			if (content == null) {
				throw new GatewayResponseException("No response content!");
			}
			
			//解析数据
			FamilyMemberListAnalysis familyMemberListAnalysis = new FamilyMemberListAnalysis();
			try {
				Analysis.parser(familyMemberListAnalysis, content);
			} finally {
				content.close();
			}
			
			//获得解析结果
			if (!familyMemberListAnalysis.succeeded()) {
				// The error code and message come from the analysis object's _error, which is read
				// only when succeeded() is false.
				throw new GatewayResponseException(familyMemberListAnalysis._error._code,
						familyMemberListAnalysis._error._message);
			}
			
			return familyMemberListAnalysis.familyMemberList;	
	}
	

}
