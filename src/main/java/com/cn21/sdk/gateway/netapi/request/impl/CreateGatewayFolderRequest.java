/*
 * Asks a gateway at a caller-supplied URL to create a folder. The command number and the
 * URL-encoded parent path and folder name go out as HTTP headers. `send` validates the URL, sends,
 * and reads the whole reply as JSON into a GatewayMessage. Its result is mapped through
 * GatewayErrorAnalysis, and any non-empty message is thrown as GatewayResponseException. Success
 * returns null.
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
 * 功能描述：创建网关本地文件夹
 */
@NBSInstrumented
public class CreateGatewayFolderRequest extends RestfulRequest<Void> {

	/**
	 * The gateway address varies per call, so it is stored here and checked only in send.
	 */
	private String mRequestUrl;

	/**
	 * 
	 * @param requestUrl
	 * @param command
	 * @param filefullpath
	 * @param filename
	 * @throws IOException
	 */
	public CreateGatewayFolderRequest(String requestUrl, int command, String filefullpath, String filename)
			throws IOException {
		super("POST");
		mRequestUrl = requestUrl;
		// The same command value is passed to addGatewayHeaders once the other headers are set.
		setHeader("command", String.valueOf(command));
		// Null or empty values skip the header, so only supplied fields reach the gateway.
		if (!TextUtils.isEmpty(filefullpath)) {
			String fileFullPath = URLEncoder.encode(filefullpath, "utf-8");
			setHeader("filefullpath", fileFullPath);
		}
		if (!TextUtils.isEmpty(filename)) {
			// Form encoding in UTF-8 turns "new folder" into "new+folder"; this call is why the
			// constructor declares IOException.
			String fileName = URLEncoder.encode(filename, "utf-8");
			setHeader("filename", fileName);
		}
		addGatewayHeaders(command);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new GatewayResponseException("request uri is null");
		}
		InputStream is = send(mRequestUrl);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new GatewayResponseException("No response content!");
		}
		Gson gson = new Gson();
		// The full body is read into a string before parsing.
		String json = inputStream2String(is);
		GatewayMessage gm = NBSGsonInstrumentation.fromJson(gson, json, GatewayMessage.class);
		// An empty or null message means success; otherwise it serves as both code and message.
		String msg = GatewayErrorAnalysis.getErrorMesage(gm.result);
		if (!TextUtils.isEmpty(msg)) {
			throw new GatewayResponseException(msg, msg);
		}
		return null;
	}

}
