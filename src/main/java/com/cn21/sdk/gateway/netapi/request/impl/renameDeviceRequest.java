package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 功能描述：重命名设备
 */
public class renameDeviceRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "ym/renameDevice.action";

	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public renameDeviceRequest(String deviceId, String deviceName) {
		super("POST");
		setRequestParam("deviceId", deviceId);
		setRequestParam("deviceName", deviceName);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException, IOException, CancellationException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new GatewayResponseException("No response content!");
		}
		ErrorAnalysis analysis = new ErrorAnalysis();
		try {
			Analysis.parser(analysis, is);
		} finally {
			is.close();
		}
		if (!analysis.succeeded()) {
			throw new GatewayResponseException(analysis._error._code, analysis._error._message);
		}
		return null;
	}
}
