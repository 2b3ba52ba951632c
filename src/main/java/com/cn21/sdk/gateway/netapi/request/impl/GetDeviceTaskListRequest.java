/*
 * Fetches the task list of one device, optionally filtered by status, and returns it as a
 * DeviceTaskList. The constructor sets deviceId as a POST parameter, plus status when given. send
 * adds session headers for the action, posts to the fixed endpoint and parses the reply with
 * DeviceTaskListlAnalysis. It throws on cancellation, a missing body or a failed result.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.DeviceTaskListlAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetDeviceTaskListRequest extends RestfulRequest<DeviceTaskList>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getDeviceTaskList.action";
	private static final String ACTION_NAME = "ym/getDeviceTaskList.action";
	
	/**
	 * status is a boxed Long so a caller can pass null to send no status filter at all.
	 */
	public GetDeviceTaskListRequest(String deviceId, Long status){
		super("POST");		
		setRequestParam("deviceId", deviceId);
		// A non-null status is sent as its decimal text, e.g. 2L becomes "2"; null leaves the
		// parameter out.
		if(status != null){
			setRequestParam("status", String.valueOf(status));
		}	
		
	}
	
	@Override
	public DeviceTaskList send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		addSessionHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		if(mbCancelled) {
			throw new CancellationException();
        }
        if(result == null) {
        	throw new GatewayResponseException("No response content!");
        }
        DeviceTaskListlAnalysis analysis = new DeviceTaskListlAnalysis();
        try {
        	Analysis.parser(analysis, result);
        } finally {
        	// Closed in finally so the stream is released whether parsing succeeds or throws.
        	result.close();
        }
        if(!analysis.succeeded()) {
        	throw new GatewayResponseException(analysis._error._code, analysis._error._message);
        }
    	// Returned only after succeeded() holds; failures have already been thrown with the
    	// server's code and message.
    	return analysis.deviceTaskList;
	}	

}
