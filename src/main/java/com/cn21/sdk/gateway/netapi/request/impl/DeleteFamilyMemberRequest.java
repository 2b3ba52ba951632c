/*
 * Removes a member from a family cloud group. The constructor sets the access token, family id and
 * user id as request parameters. send adds family headers for the action name, posts to the fixed
 * endpoint and parses the reply with ErrorAnalysis. A failed result is rethrown as
 * GatewayResponseException with the server's code and message; otherwise the method returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 踢出家庭云成员
 *
 */
public class DeleteFamilyMemberRequest extends RestfulRequest<Void>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/deleteMember.action";
	private static final String ACTION_NAME = "ym/deleteMember.action";
	
	public DeleteFamilyMemberRequest(String accessToken, long familyId, long userId){
		super("POST");		
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("userId", String.valueOf(userId));
	}
	
	@Override
	public Void send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		// Runs before the post so the session and action headers are in place when the request
		// goes out.
		addFamilyHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		if(mbCancelled) {
			throw new CancellationException();
        }
        // A null response stream is not treated as an error; the call simply returns as a success.
        if(result != null) {
        	ErrorAnalysis analysis = new ErrorAnalysis();
			try {
				Analysis.parser(analysis, result);
			} finally {
				result.close();
			}
			if(!analysis.succeeded()) {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
            }
        }
    	
    	return null;
	}	

}
