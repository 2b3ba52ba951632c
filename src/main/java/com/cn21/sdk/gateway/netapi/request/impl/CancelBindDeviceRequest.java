/*
 * Unbinds a device by POSTing its id with session headers for the action. `send` parses any body
 * into an ErrorAnalysis and closes the stream. It then checks, in order, cancellation, a missing
 * body and a server-reported error, returning null only when all three pass.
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
 * 功能描述：取消设备绑定
 * 
 */
public class CancelBindDeviceRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "ym/cancelBindDevice.action";

	private static final String REQUEST_URI = "https://api.cloud.example/" + ACTION_NAME;

	/**
	 * 构造方法
	 * 
	 * @param deviceId
	 */
	public CancelBindDeviceRequest(String deviceId) {
		super("POST");
		setRequestParam("deviceId", deviceId);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		this.addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// Created outside the null check so it is in scope for the success test below, which runs
		// only after a null body has already thrown.
		ErrorAnalysis ea = new ErrorAnalysis();
		if (is != null) {
			try {
				Analysis.parser(ea, is);
			} finally {
				// Closing in finally releases the stream even when parsing throws.
				is.close();
			}
		}
		// Parsing happens first, so the stream is closed before a cancellation is reported.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new GatewayResponseException("No response content!");
		}
		if (!ea.succeeded()) {
			throw new GatewayResponseException(ea._error._code, ea._error._message);
		}
		return null;
	}
}
