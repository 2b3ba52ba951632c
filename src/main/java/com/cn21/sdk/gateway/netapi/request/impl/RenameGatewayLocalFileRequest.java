/*
 * Asks the gateway to rename a file, sending the file's full path and the new name as URL-encoded
 * headers on a POST to a caller-supplied URL. Unlike the other gateway requests here, it returns
 * data. After the error check, the GatewayMessage's content field is itself parsed as JSON into a
 * LocalFile, so the reply is decoded twice with the same Gson instance.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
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
 * 重命名目标文件
 */
@NBSInstrumented
public class RenameGatewayLocalFileRequest extends RestfulRequest<LocalFile>{

	private String mRequestUrl;
	
	/**
	 * 重命名目标文件
	 * @param requestUrl 请求 URL（必填项）
	 * @param cmd 重命名文件命令标识
	 * @param sourceFileFullPath 目标文件路径
	 * @param name 文件名
	 * @throws IOException
	 */
	public RenameGatewayLocalFileRequest(String requestUrl, int cmd, 
										String sourceFileFullPath, String name) throws IOException {
		super("POST");
		
		this.mRequestUrl = requestUrl;
		
		setHeader("command", String.valueOf(cmd));
		// Path separators are encoded too, so "/mnt/a b.txt" goes out as "%2Fmnt%2Fa+b.txt". An
		// empty or null value omits its header.
		if (!TextUtils.isEmpty(sourceFileFullPath)) {
			setHeader("filefullpath", URLEncoder.encode(sourceFileFullPath, "utf-8"));
		}
		if (!TextUtils.isEmpty(name)) {
			setHeader("filename", URLEncoder.encode(name, "utf-8"));
		}
		addGatewayHeaders(cmd);
	}
	
	@Override
	public LocalFile send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		// The URL is validated before anything is sent, so an empty URL never produces network
		// traffic.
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
		String errorMessage = GatewayErrorAnalysis.getErrorMesage(message.result);
		if (!TextUtils.isEmpty(errorMessage)) {
			throw new GatewayResponseException(errorMessage, errorMessage);
		}
		// content holds a JSON text nested inside the outer message. The string variable is reused
		// for it once the outer JSON has been parsed.
		string = message.content;
		// The returned LocalFile carries whichever of its fields the content JSON supplies; Gson
		// ignores keys that LocalFile does not declare.
		return NBSGsonInstrumentation.fromJson(gson, string, LocalFile.class);
	}

}
