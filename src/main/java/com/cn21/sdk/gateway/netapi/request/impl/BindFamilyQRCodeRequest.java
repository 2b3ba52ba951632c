/*
 * Binds the user to a family from a scanned QR code, signing the request with the app key, app
 * secret and a timestamp in seconds. The signature is computed once in the constructor. `send`
 * posts the parameters without session or family headers and maps an error body to
 * GatewayResponseException. A request built long before it is sent therefore carries its
 * construction-time timestamp.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 功能描述：扫一扫绑定家庭圈
 */
public class BindFamilyQRCodeRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "ym/bindFamilyQRCode.action";

	private static final String REQUEST_URI = "https://api.cloud.example/" + ACTION_NAME;

	/**
	 * 
	 * @param qrCode
	 * @param accessToken
	 */
	public BindFamilyQRCodeRequest(String qrCode, String accessToken) {
		super("POST");
		// Integer division gives whole seconds, truncating, e.g. 12345678 ms becomes 12345.
		long createTime = System.currentTimeMillis() / 1000;
		// The same createTime is used for the signature and the "timestamp" parameter below, so
		// both describe one moment.
		String appSignatrue = HelperUtil.getAppSignature(ECloudConfig.msAppKey, ECloudConfig.msAppSecret, createTime);
		setRequestParam("qrCode", qrCode);
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("appKey", ECloudConfig.msAppKey);
		setRequestParam("timestamp", String.valueOf(createTime));
		setRequestParam("appSignature", appSignatrue);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		// The session argument is not used; only the signed parameters identify the caller.
		InputStream is = send(REQUEST_URI);
		if (is != null) {
			ErrorAnalysis ea = new ErrorAnalysis();
			try {
				Analysis.parser(ea, is);
			} finally {
				is.close();
			}
			if (!ea.succeeded()) {
				throw new GatewayResponseException(ea._error._code, ea._error._message);
			}
		}
		// Cancellation is checked only after parsing, so a cancelled call that got an error body
		// reports the server error instead.
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
