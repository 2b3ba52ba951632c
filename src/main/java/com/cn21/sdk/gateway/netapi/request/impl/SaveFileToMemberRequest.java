/*
 * Submits a list of file IDs, an optional destination folder and a family ID as form parameters to
 * a fixed cloud action, along with the access token parameter. send adds family headers from the
 * session before posting. The reply is parsed by ErrorAnalysis, and a failed result becomes a
 * GatewayResponseException carrying the server's code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SaveFileToMemberRequest extends RestfulRequest<Void> {

	/**
	 * ACTION_NAME is the path part of REQUEST_URI and is passed to addFamilyHeaders, so the two
	 * must change together.
	 */
	private static final String ACTION_NAME = "ym/saveFileToMember.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/saveFileToMember.action";
	
	
	public SaveFileToMemberRequest(String e189AccessToken, List<String> fileIdList , Long destParentFolderId , long familyId) {
		super("POST");
		setRequestParam("e189AccessToken", e189AccessToken);
		
		if(fileIdList!=null && !fileIdList.isEmpty()){
			// ids are joined with ';'
			String idList = fileIdList.get(0);
			// The code starts from the first ID and prefixes each later one, which avoids a
			// trailing separator. For example, ["11","22","33"] becomes "11;22;33", and a single
			// ID is sent alone.
			for (int i = 1; i < fileIdList.size(); i++) {
				idList += ";" + fileIdList.get(i);
			}
			setRequestParam("fileIdList",idList);
		}
		
		// destParentFolderId is a boxed Long, so null means "not given" and the parameter is left
		// out. familyId is a primitive and is always sent.
		if (destParentFolderId != null){
			setRequestParam("destParentFolderId", String.valueOf(destParentFolderId)); 
		}
		
		setRequestParam("familyId", String.valueOf(familyId)); 
		
	}

	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addFamilyHeaders(session, ACTION_NAME);
		InputStream response = send(REQUEST_URI);
		// On cancellation, any stream received is closed before throwing.
		if (mbCancelled) {
			if (response != null) {
				response.close();
			}
			throw new CancellationException();
		}
		// A null response skips parsing, and the call returns without error.
		if (response != null) {
			ErrorAnalysis errorRes = new ErrorAnalysis();
			// The finally block closes the stream even when parsing throws.
			try {
				Analysis.parser(errorRes, response);
			} finally {
				response.close();
			}
			if (!errorRes.succeeded()) {
				throw new GatewayResponseException(errorRes._error._code,
						errorRes._error._message);
			}
		}
		return (null);
	}

}
