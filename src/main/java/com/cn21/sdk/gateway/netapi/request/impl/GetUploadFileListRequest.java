/*
 * Fetches the upload file list from a gateway at a caller-supplied URL. The constructor sets the
 * command id and token headers plus the common gateway headers for that command. send posts and
 * reads the body as text, then Gson decodes it into a GatewayMessage envelope. The reply is
 * rejected if its result code maps to an error message; otherwise the envelope's content is
 * decoded into a GatewayUploadFileList.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

@NBSInstrumented
public class GetUploadFileListRequest extends RestfulRequest<GatewayUploadFileList> {
	private String mRequestUrl;
	public GetUploadFileListRequest(String reqUrl, int commandID, String token) {
		super("POST");
		this.mRequestUrl = reqUrl;
		
		//设置请求头参数
		setHeader("command", String.valueOf(commandID));
		// The token is set as given, without the emptiness check or URL encoding that path headers
		// get in the other gateway requests.
		setHeader("token", token);
		
		//添加公共头
		addGatewayHeaders(commandID);
	}
	@Override
	public GatewayUploadFileList send(Session session) throws GatewayResponseException,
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
		
		//解析body内容
		String bodyString = msg.content;
		return NBSGsonInstrumentation.fromJson(gson, bodyString, GatewayUploadFileList.class);
	}
	

}
