/*
 * Fetches the device list tied to the session and returns it as a DeviceList. The request sets no
 * parameters of its own. send adds session headers built from the session and action name, then
 * posts to the fixed endpoint. After the cancel and empty-body checks it parses the reply with
 * DeviceListlAnalysis. When the result succeeds it returns the analysis's deviceList field.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.DeviceListlAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetDeviceListRequest extends RestfulRequest<DeviceList>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getDeviceList.action";
	private static final String ACTION_NAME = "ym/getDeviceList.action";
	
	public GetDeviceListRequest(){
		super("POST");		
	}
	
	@Override
	public DeviceList send(Session session)
			throws GatewayResponseException, ClientProtocolException, IOException,
                   CancellationException, IllegalArgumentException {
		// Uses session headers rather than family headers; it runs before the post so they go out
		// with the request.
		addSessionHeaders(session,ACTION_NAME);
		
		InputStream result = send(REQUEST_URI);
		if(mbCancelled) {
			throw new CancellationException();
        }
        if(result == null) {
        	throw new GatewayResponseException("No response content!");
        }
        DeviceListlAnalysis analysis = new DeviceListlAnalysis();
        try {
        	Analysis.parser(analysis, result);
        } finally {
        	// Closed in finally so the stream is released even when parsing throws.
        	result.close();
        }
        // A failed result carries the server's code and message into the exception instead of
        // returning a list.
        if(!analysis.succeeded()) {
        	throw new GatewayResponseException(analysis._error._code, analysis._error._message);
        }
    	return analysis.deviceList;
	}	

}
