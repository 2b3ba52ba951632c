/*
 * Fetches a member list with no request parameters. send adds session headers for the action
 * rather than family headers, posts to the member-list endpoint, and parses the body with
 * MemberListAnalysis into a FamilyMemberList.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.MemberListAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetMemberListRequest extends RestfulRequest<FamilyMemberList>{
	/**
	 * This is the same action and address as GetFamilyMemberListRequest. This request differs by
	 * sending no token or family id and by using session headers.
	 */
	private static final String ACTION_NAME = "ym/getMemberList.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getMemberList.action";
	public GetMemberListRequest() {
		super("POST");		
	}
	
	@Override
	public FamilyMemberList send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		//加固定头
		addSessionHeaders(session, ACTION_NAME);
		//发送请求
		InputStream content = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (content == null) {
			throw new GatewayResponseException("No response content!");
		}
		
		//解析数据
		MemberListAnalysis  memberListAnalysis = new MemberListAnalysis();
		try {
			Analysis.parser(memberListAnalysis, content);
		} finally {
			content.close();
		}
		
		//获得解析结果
		if (!memberListAnalysis.succeeded()) {
			throw new GatewayResponseException(memberListAnalysis._error._code,
					memberListAnalysis._error._message);
		}
		
		return memberListAnalysis.familyMemberList;
	}
	
}
