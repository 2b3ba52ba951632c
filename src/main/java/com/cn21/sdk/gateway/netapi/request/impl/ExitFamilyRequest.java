/*
 * Takes the current user out of a family cloud group. The token and family id go out as POST
 * parameters. send adds family headers named after the action, posts to the fixed endpoint and
 * checks the reply with ErrorAnalysis. Errors surface as GatewayResponseException; success returns
 * null.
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
 * 退出家庭云
 *
 */
public class ExitFamilyRequest extends RestfulRequest<Void>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/exitFamily.action";
	private static final String ACTION_NAME = "ym/exitFamily.action";
	
	public ExitFamilyRequest(String accessToken, long familyId){
		super("POST");		
		setRequestParam("e189AccessToken", accessToken);
		// The long id is sent as its decimal text, e.g. 1024 becomes "1024".
		setRequestParam("familyId", String.valueOf(familyId));
	}
	
	@Override
	public Void send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		addFamilyHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		// Cancellation is checked before the body is read, so a cancelled call throws without
		// parsing any reply.
		if(mbCancelled) {
			throw new CancellationException();
        }
        // With no stream there is nothing to check, and the call counts as successful.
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
