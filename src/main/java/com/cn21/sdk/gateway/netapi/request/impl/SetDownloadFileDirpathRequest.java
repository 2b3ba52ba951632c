/*
 * Tells the gateway at a caller-supplied URL which directory to save downloaded files in, sending
 * the command and the URL-encoded path as headers on a POST. send posts them, checks for
 * cancellation and decodes the reply into a GatewayMessage. It throws when the result maps to an
 * error message, and success returns null.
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
 * 设置下载文件保存路径
 */
@NBSInstrumented
public class SetDownloadFileDirpathRequest extends RestfulRequest<Void>{
	
	private String mRequestUrl;
	
	/**
	 * 设置下载文件保存路径
	 * @param requestUrl 请求 URL（必填项）
	 * @param cmd 设置下载文件保存路径命令标识
	 * @param dirPath 下载文件保存路径
	 * @throws IOException
	 */
	public SetDownloadFileDirpathRequest(String requestUrl, int cmd,  
										String dirPath) throws IOException {
		super("POST");
		
		this.mRequestUrl = requestUrl;
		
		setHeader("command", String.valueOf(cmd));
		// An empty or null dirPath omits the header entirely; otherwise "/sdcard/dl" is sent as
		// "%2Fsdcard%2Fdl".
		if (!TextUtils.isEmpty(dirPath)) {
			setHeader("dirpath", URLEncoder.encode(dirPath, "utf-8"));
		}
		
		addGatewayHeaders(cmd);
	}

	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// The URL is checked here, not in the constructor, so a bad URL surfaces only at send
		// time.
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new GatewayResponseException("request uri is null");
		}

		InputStream response = this.send(mRequestUrl);
		// Unlike the rename and resume requests, a cancelled send here closes any stream it
		// received before throwing.
		if (mbCancelled) {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					// ignored so cancellation is still reported
				}
			}
			throw new CancellationException();
		}
		if (response == null) {
			throw new GatewayResponseException("No response content!");
		}

		Gson gson = new Gson();
		String string = inputStream2String(response);
		GatewayMessage message = NBSGsonInstrumentation.fromJson(gson, string, GatewayMessage.class);
		// A null or empty error message from GatewayErrorAnalysis means success. Any other text is
		// used as both arguments of the exception.
		String errorMessage = GatewayErrorAnalysis.getErrorMesage(message.result);
		if (!TextUtils.isEmpty(errorMessage)) {
			throw new GatewayResponseException(errorMessage, errorMessage);
		}
		return null;
	}
}
