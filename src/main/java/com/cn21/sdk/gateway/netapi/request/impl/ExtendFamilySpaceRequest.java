/*
 * Extends the storage space of a family cloud group, optionally tied to a business account. The
 * constructor sets the token and family id as POST parameters, plus busiAccount when it is
 * non-empty. send adds family headers, posts to the fixed endpoint, validates the reply with
 * ErrorAnalysis and returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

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
 * 
 * 扩展商家空间
 *
 */
public class ExtendFamilySpaceRequest extends RestfulRequest<Void>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/extendFamilySpace.action";
	private static final String ACTION_NAME = "ym/extendFamilySpace.action";
	
	public ExtendFamilySpaceRequest(String accessToken, long familyId, String busiAccount){
		super("POST");		
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
		// busiAccount is left out when null or empty, so the server sees no such parameter rather
		// than an empty value.
		if(!TextUtils.isEmpty(busiAccount)){
			setRequestParam("busiAccount", busiAccount);
		}	
	}
	
	@Override
	public Void send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		
		addFamilyHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		// Here the reply is parsed before the cancel flag is read, so a server error is thrown
		// even if the request was cancelled meanwhile.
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
		// Reached only after a null stream or a successful reply; only then does a set cancel flag
		// become CancellationException.
		if(mbCancelled){
			throw new CancellationException();
        }
    	return null;
	}	
	
}
