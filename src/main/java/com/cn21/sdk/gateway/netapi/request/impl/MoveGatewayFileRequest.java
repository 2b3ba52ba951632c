/*
 * Moves a file on a gateway reached through a caller-supplied URL. The constructor puts the
 * command id, the URL-encoded source path and the target directory into headers, then adds common
 * gateway headers. send posts and decodes the text body with Gson into a GatewayMessage envelope.
 * It throws if the envelope's result code maps to an error message; otherwise it returns null,
 * since there is no payload.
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

@NBSInstrumented
public class MoveGatewayFileRequest extends RestfulRequest<Void> {
	private String mRequestUrl;
	public MoveGatewayFileRequest(String reqUrl, int commandID,
			String fileFullPath, String targetDirPath) throws IOException {
		super("POST");
		this.mRequestUrl = reqUrl;
		
		//设置请求头参数
		setHeader("command", String.valueOf(commandID));
		if (!TextUtils.isEmpty(fileFullPath)) {
			setHeader("filefullpath", URLEncoder.encode(fileFullPath, "utf-8"));
		}
		// Either path may be empty, in which case its header is omitted. Non-empty values are
		// UTF-8 URL-encoded, so "/x/y" becomes "%2Fx%2Fy".
		if (!TextUtils.isEmpty(targetDirPath))
		{
			setHeader("dirpath", URLEncoder.encode(targetDirPath, "utf-8"));
		}
		//添加公共头
		addGatewayHeaders(commandID);
	}
	@Override
	public Void send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		//判空
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new GatewayResponseException("request uri is null");
		}
		//发送请求
		InputStream content = send(mRequestUrl);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (content == null) {
			throw new GatewayResponseException("No response content!");
		}
		
		//解析通用返回头
		Gson gson = new Gson();
		String retMsg = inputStream2String(content);
		GatewayMessage msg = NBSGsonInstrumentation.fromJson(gson, retMsg, GatewayMessage.class);
		//检测错误信息
		String ret = GatewayErrorAnalysis.getErrorMesage(msg.result);
		if (!TextUtils.isEmpty(ret)) {
			throw new GatewayResponseException(ret, ret);
		}
		
		// With a Void result, null is the only possible value, and reaching here means the gateway
		// reported no error.
		return null;
	}

}
