/*
 * Looks up the status of a business account and returns it as a Long. The constructor sets the
 * access token and account name as POST parameters. send adds family headers for the action and
 * posts to the fixed endpoint. After the cancel and empty-body checks it parses the reply with
 * BusiAccountStatusAnalysis. Once the result succeeds it returns the analysis's status field.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.BusiAccountStatusAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetBusiAccountStatusRequest extends RestfulRequest<Long>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getBusiAccountStatus.action";
	private static final String ACTION_NAME = "ym/getBusiAccountStatus.action";
	
	public GetBusiAccountStatusRequest(String accessToken, String busiAccount){
		super("POST");		
		setRequestParam("e189AccessToken", accessToken);
		// busiAccount is set with no emptiness check, so whatever the caller passes is sent.
		setRequestParam("busiAccount", busiAccount);
	}
	
	@Override
	public Long send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		addFamilyHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		// The flag is read before the body is touched, so a cancelled call never parses a reply.
		if(mbCancelled) {
			throw new CancellationException();
        }
        // The status has to come from the body, so a missing stream is an error rather than a
        // silent success.
        if(result == null) {
        	throw new GatewayResponseException("No response content!");
        }
        BusiAccountStatusAnalysis analysis = new BusiAccountStatusAnalysis();
        try {
        	Analysis.parser(analysis, result);
        } finally {
        	result.close();
        }
        if(!analysis.succeeded()) {
        	throw new GatewayResponseException(analysis._error._code, analysis._error._message);
        }
    	return analysis.status;
	}	

}
