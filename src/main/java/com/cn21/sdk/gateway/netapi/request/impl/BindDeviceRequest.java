/*
 * Binds a device by POSTing its id, bind code and display name to a fixed action URL after adding
 * session headers for that action. The reply body is only closed, never parsed, so any non-null
 * response counts as success and returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 功能描述：绑定设备
 */
public class BindDeviceRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "ym/bindDevice.action";

	private static final String REQUEST_URI = "https://api.cloud.example/" + ACTION_NAME;

	/**
	 * 构造方法
	 * 
	 * @param deviceId
	 * @param deviceBindCode
	 * @param deviceName
	 */
	public BindDeviceRequest(String deviceId, String deviceBindCode, String deviceName) {
		super("POST");
		setRequestParam("deviceId", deviceId);
		setRequestParam("deviceBindCode", deviceBindCode);
		setRequestParam("deviceName", deviceName);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		this.addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// On cancellation the stream is closed before throwing, so the connection is released even
		// though the caller gets no result.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}
		// Because the body is not parsed, its absence is the only failure this request detects
		// itself.
		if (is == null) {
			throw new GatewayResponseException("No response content!");
		}
		is.close();
		return null;
	}
}
