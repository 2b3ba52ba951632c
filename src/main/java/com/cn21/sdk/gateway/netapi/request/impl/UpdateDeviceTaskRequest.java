/*
 * Sends a device ID, a task ID and a status as form parameters in a POST to a fixed cloud action.
 * send adds session headers built from the given Session and ACTION_NAME, then posts. This class
 * sets no token parameter of its own.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateDeviceTaskRequest extends RestfulRequest<Void>{

	private static final String ACTION_NAME = "ym/updateDeviceTask.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/updateDeviceTask.action";
	
	public UpdateDeviceTaskRequest(String deviceId,
			long taskId, long status) {
		super("POST");
		
		setRequestParam("deviceId", deviceId);
		// Both numbers are longs sent as decimal text, so taskId 42 becomes "42".
		setRequestParam("taskId", String.valueOf(taskId));
		setRequestParam("status", String.valueOf(status));
	}
	
	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// This request uses addSessionHeaders, not the addFamilyHeaders used by the remark-name
		// and save-file requests.
		addSessionHeaders(session, ACTION_NAME);
		InputStream response = send(REQUEST_URI);
		// Cancellation is tested before the null check, so it takes precedence even when no
		// response arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// Any non-null response counts as success; the body is not read, only closed here.
		if (response == null) {
			throw new GatewayResponseException("No response content!");
		}
		response.close();
		return (null);
	}

}
