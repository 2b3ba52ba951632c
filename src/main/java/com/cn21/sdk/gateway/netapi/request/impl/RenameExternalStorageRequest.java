/*
 * Asks the gateway at a caller-supplied URL to rename a disk, sending the command and the current
 * and new disk names as headers on a POST. send posts those headers and parses the reply into a
 * GatewayMessage. It turns any non-empty error message for the result into a
 * GatewayResponseException and otherwise returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 重命名磁盘
 */
@NBSInstrumented
public class RenameExternalStorageRequest extends RestfulRequest<Void>{

	private String mRequestUrl;
	
	/**
	 * 重命名磁盘
	 * @param requestUrl 请求 URL（必填项）
	 * @param cmd 重命名磁盘命令标识
	 * @param oldDiskName 现有磁盘名
	 * @param newDiskName 目标磁盘名
	 * @throws IOException
	 */
	public RenameExternalStorageRequest(String requestUrl, int cmd, 
			String oldDiskName, String newDiskName) throws IOException {
		super("POST");
		
		this.mRequestUrl = requestUrl;
		
		// The command integer goes out as decimal text, so cmd 7 becomes "7".
		setHeader("command", String.valueOf(cmd));
		// Each name is URL-encoded as UTF-8 and sent only when it is non-empty, so passing null
		// for one name drops just that header.
		if (!TextUtils.isEmpty(oldDiskName)) {
			setHeader("curdiskname", URLEncoder.encode(oldDiskName, "utf-8"));
		}
		if (!TextUtils.isEmpty(newDiskName)) {
			setHeader("newdiskname", URLEncoder.encode(newDiskName, "utf-8"));
		}
		addGatewayHeaders(cmd);
	}
	
	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// A missing URL is reported as GatewayResponseException, not IllegalArgumentException,
		// before any network call is made.
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new GatewayResponseException("request uri is null");
		}

		InputStream response = this.send(mRequestUrl);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (response == null) {
			throw new GatewayResponseException("No response content!");
		}

		Gson gson = new Gson();
		String string = inputStream2String(response);
		GatewayMessage message = NBSGsonInstrumentation.fromJson(gson, string, GatewayMessage.class);
		// TextUtils.isEmpty treats both null and "" as empty, so either value coming from
		// GatewayErrorAnalysis counts as success. Any other text is passed as both arguments of
		// the exception.
		String errorMessage = GatewayErrorAnalysis.getErrorMesage(message.result);
		if (!TextUtils.isEmpty(errorMessage)) {
			throw new GatewayResponseException(errorMessage, errorMessage);
		}
		return null;
	}

}
