/*
 * Lists files at a path on a gateway reached through a caller-supplied URL. The constructor puts
 * the command id, the URL-encoded path and optional start and end indexes into headers, then adds
 * common gateway headers for the command. send posts to that URL and reads the whole body as text.
 * Gson decodes that text into a GatewayMessage envelope, its result code is checked, and the
 * envelope's content string is decoded into a LocalFileList.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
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
public class GetLocalFileListRequest extends RestfulRequest<LocalFileList> {
	private String mRequestUrl;
	public GetLocalFileListRequest(String reqUrl, int commandID,
			String fileFullPath, Integer startIndex, Integer endIndex) throws IOException {
		super("POST");
		this.mRequestUrl = reqUrl;
		
		//设置请求头参数
		setHeader("command", String.valueOf(commandID));
		// A null or empty path is left out. Otherwise the path is UTF-8 URL-encoded, so "/a b"
		// becomes "%2Fa+b".
		if (!TextUtils.isEmpty(fileFullPath)) {
			setHeader("filefullpath", URLEncoder.encode(fileFullPath, "utf-8"));
		}
		// The indexes are boxed, so null means no header is sent, while 0 is still sent as "0".
		if (startIndex != null)
		{
			setHeader("startindex", String.valueOf(startIndex));
		}
		if (endIndex != null) {
			setHeader("endindex", String.valueOf(endIndex));
		}
		//添加公共头
		addGatewayHeaders(commandID);
	}
	@Override
	public LocalFileList send(Session session) throws GatewayResponseException,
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
		// A non-empty message from getErrorMesage marks failure and is used as both the code and
		// the message of the exception.
		if (!TextUtils.isEmpty(ret)) {
			throw new GatewayResponseException(ret, ret);
		}
		
		//解析body内容
		String bodyString = msg.content;
		return NBSGsonInstrumentation.fromJson(gson, bodyString, LocalFileList.class);
	}

}
