/*
 * Pauses an upload task on a gateway at a caller-supplied URL. The constructor sets the command
 * id, the URL-encoded upload file id, the token and the common gateway headers. send posts and
 * decodes the text body into a GatewayMessage envelope with Gson. It throws if the result code
 * maps to an error message; otherwise it returns null, as the type is Void.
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
public class PauseUploadFileTaskRequest extends RestfulRequest<Void> {
	private String mRequestUrl;
	public PauseUploadFileTaskRequest(String reqUrl, int commandID,
									  String upLoadFileId, String token) throws IOException {
		super("POST");
		this.mRequestUrl = reqUrl;
		
		//设置请求头参数
		setHeader("command", String.valueOf(commandID));
		// An empty upload file id leaves its header out, but the token header is set as given
		// whatever its value.
		if (!TextUtils.isEmpty(upLoadFileId)) {
			setHeader("up_load_fileid", URLEncoder.encode(upLoadFileId, "utf-8"));
		}
		setHeader("token", token);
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
		
		// Cancellation is checked after the call returns and before the body is read, so a
		// cancelled pause throws without parsing any reply.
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
		
		return null;
	}

}
