/*
 * Asks a gateway to resume an upload task by POSTing to a caller-supplied URL, with the command,
 * the task ID and the token all carried as headers instead of body parameters. The constructor
 * only stores the URL and sets headers. send then posts them, reads the reply as text, maps it to
 * a GatewayMessage with Gson and throws GatewayResponseException when its result maps to a
 * non-empty error message. Success returns null, since the result type is Void.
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
 * 恢复上传文件任务
 */
@NBSInstrumented
public class RecoveryUploadFileTaskRequest extends RestfulRequest<Void>{

	/**
	 * This URL is not checked in the constructor, so a null or empty URL is rejected only when
	 * send runs.
	 */
	private String mRequestUrl;
	
	/**
	 * 恢复上传文件任务
	 * @param requestUrl 请求 URL（必填项）
	 * @param cmd 命令标识
	 * @param uploadFileId 上传文件任务ID
	 * @param token 网关验证标识
	 * @throws IOException
	 */
	public RecoveryUploadFileTaskRequest(String requestUrl, int cmd, 
										String uploadFileId, String token) throws IOException {
		super("POST");
		
		this.mRequestUrl = requestUrl;
		
		setHeader("command", String.valueOf(cmd));
		// Encoding as UTF-8 can throw UnsupportedEncodingException, which is an IOException, and
		// that is why the constructor declares IOException. For example, "a b/c" is sent as
		// "a+b%2Fc", and a null or empty ID leaves the header out.
		if (!TextUtils.isEmpty(uploadFileId)) {
			setHeader("up_load_fileid", URLEncoder.encode(uploadFileId, "utf-8"));
		}
		setHeader("token", token);
		
		// Gateway headers are added last, with the same command value used for the "command"
		// header.
		addGatewayHeaders(cmd);
	}
	
	@Override
	public Void send(Session session)
			throws GatewayResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new GatewayResponseException("request uri is null");
		}

		InputStream response = this.send(mRequestUrl);
		// Cancellation is checked before the null test, so a cancelled request surfaces as
		// CancellationException even when no body came back.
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
		
		return null;
	}

}
