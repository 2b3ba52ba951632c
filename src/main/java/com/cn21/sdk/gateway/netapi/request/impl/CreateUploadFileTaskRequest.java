/*
 * Asks a gateway at a caller-supplied URL to start an upload task. The command, parent id, token
 * and the URL-encoded file id and file name are all sent as HTTP headers. `send` reads the whole
 * reply as JSON into a GatewayMessage and maps its result through GatewayErrorAnalysis. A
 * non-empty message becomes a GatewayResponseException, and success returns null. The URL is
 * checked only when sending.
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
 * 功能描述：创建网关文件上传任务
 */
@NBSInstrumented
public class CreateUploadFileTaskRequest extends RestfulRequest<Void> {

	/**
	 * Gateway address for this request; an empty value is rejected in send.
	 */
	private String mRequestUrl;

	/**
	 * 构造方法
	 * 
	 * @param requestUrl
	 * @param command
	 * @param up_load_fileid
	 * @param up_load_parentid
	 * @param up_load_filename
	 * @param token
	 * @throws IOException
	 */
	public CreateUploadFileTaskRequest(String requestUrl, int command, String up_load_fileid, long up_load_parentid,
			String up_load_filename, String token) throws IOException {
		super("POST");
		mRequestUrl = requestUrl;
		setHeader("command", String.valueOf(command));
		// Always sent as a decimal string, e.g. 0 becomes "0", since a primitive long cannot be
		// absent.
		setHeader("up_load_parentid", String.valueOf(up_load_parentid));
		if (!TextUtils.isEmpty(up_load_fileid)) {
			// The file id is form-encoded like a path, so "a/b" is sent as "a%2Fb".
			String fileFullPath = URLEncoder.encode(up_load_fileid, "utf-8");
			setHeader("up_load_fileid", fileFullPath);
		}
		// The filename header is left out when the name is null or empty.
		if (!TextUtils.isEmpty(up_load_filename)) {
			String fileName = URLEncoder.encode(up_load_filename, "utf-8");
			setHeader("up_load_filename", fileName);
		}
		// Unlike the id and filename, the token is neither URL-encoded nor checked for emptiness.
		setHeader("token", token);
		// Called after the command header is set, with the same command value.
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
		// The whole reply is buffered as a string before JSON parsing.
		String gmString = inputStream2String(is);
		GatewayMessage gm = NBSGsonInstrumentation.fromJson(gson, gmString, GatewayMessage.class);
		// An empty or null message signals success; a non-empty one is used as both code and
		// message.
		String msg = GatewayErrorAnalysis.getErrorMesage(gm.result);
		if (!TextUtils.isEmpty(msg)) {
			throw new GatewayResponseException(msg, msg);
		}
		return null;
	}
}
