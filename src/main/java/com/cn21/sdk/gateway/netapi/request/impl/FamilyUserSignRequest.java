/*
 * Performs a family cloud sign-in for the user and returns the resulting FamilySignInfo. The
 * constructor sets the token and family id as POST parameters. send adds family headers and posts
 * to the fixed endpoint. It rejects cancelled calls and missing bodies, then parses the body with
 * FamilySignInfoAnalysis. Once the result succeeds it returns the analysis's familySignInfo field.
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

/**
 * 家庭云用户签到
 *
 */
public class FamilyUserSignRequest extends RestfulRequest<FamilySignInfo> {
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/exeFamilyUserSign.action";
	private static final String ACTION_NAME = "ym/exeFamilyUserSign.action";

	public FamilyUserSignRequest(String accessToken, long familyId){
		super("POST");		
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
	}
	
	@Override
	public FamilySignInfo send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		addFamilyHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		if(mbCancelled) {
			throw new CancellationException();
        }
        // The return value must come from the body, so a missing stream is reported as an error
        // instead of being passed over as success.
        if(result == null) {
        	throw new GatewayResponseException("No response content!");
        }
        FamilySignInfoAnalysis analysis = new FamilySignInfoAnalysis();
        try {
        	Analysis.parser(analysis, result);
        } finally {
        	// Closed in finally so the stream is released whether parsing succeeds or throws.
        	result.close();
        }
        // The parsed error code and message are carried into the exception so callers see the
        // server's reason.
        if(!analysis.succeeded()) {
        	throw new GatewayResponseException(analysis._error._code, analysis._error._message);
        }
    	return analysis.familySignInfo;
	}	

}
