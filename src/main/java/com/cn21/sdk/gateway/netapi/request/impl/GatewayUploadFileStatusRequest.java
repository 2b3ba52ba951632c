/*
 * Queries a gateway at a caller-supplied URL for the status of an upload. The upload is identified
 * by directory, file name, full path and MD5, all sent as headers on a POST. send posts to the
 * stored URL, reads the whole body as a string and parses it into a GatewayMessage. It throws when
 * GatewayErrorAnalysis yields a message for the result field. Otherwise it parses the message's
 * content string a second time into GatewayUploadFileStatus, because the reply is JSON whose
 * content field itself holds JSON text.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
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
public class GatewayUploadFileStatusRequest extends RestfulRequest<GatewayUploadFileStatus> {

	/**
	 * URL supplied by the caller; send throws GatewayResponseException when it is null or empty
	 * instead of posting.
	 */
	private String mRequestUrl;

	/**
	 * IOException comes from URLEncoder.encode, whose charset-name form declares
	 * UnsupportedEncodingException.
	 */
	public GatewayUploadFileStatusRequest(String url, int command, String dirPath, String fileName, String fileFullPath, String md5)throws IOException{
		super("POST");
		mRequestUrl = url;
		setHeader("command",String.valueOf(command));
		// Each path or name header is set only when non-empty and is URL-encoded as UTF-8, so
		// spaces become "+" and non-ASCII letters become percent escapes, e.g. "é" becomes
		// "%C3%A9".
		if(!TextUtils.isEmpty(dirPath)){
			setHeader("dirpath", URLEncoder.encode(dirPath, "utf-8"));
		}
		if(!TextUtils.isEmpty(fileName)){
			setHeader("filename", URLEncoder.encode(fileName, "utf-8"));
		}
		if(!TextUtils.isEmpty(fileFullPath)){
			setHeader("filefullpath", URLEncoder.encode(fileFullPath, "utf-8"));
		}

		// The MD5 is sent exactly as given, with no encoding and no emptiness check.
		setHeader("md5", md5);
		addGatewayHeaders(command);
	}

	@Override
	public GatewayUploadFileStatus send(Session session)
			throws GatewayResponseException, ClientProtocolException,
                   IOException, CancellationException, IllegalArgumentException {

		if(TextUtils.isEmpty(mRequestUrl)){
			throw new GatewayResponseException("request uri is null");
		}

		InputStream result = send(mRequestUrl);

		if(mbCancelled){
			throw new CancellationException();
		}

		if(result == null){
			throw new GatewayResponseException("No response content!");
		}

		Gson gson = new Gson();
		String jsonStr = inputStream2String(result);
		GatewayMessage gatewayMessage = NBSGsonInstrumentation.fromJson(gson, jsonStr, GatewayMessage.class);

		String erroMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
		if(!TextUtils.isEmpty(erroMsg)){
			throw new GatewayResponseException(erroMsg, erroMsg);
		}

		String contentStr = gatewayMessage.content;

		// The same Gson instance parses the inner JSON text into the returned status object.
		return NBSGsonInstrumentation.fromJson(gson, contentStr, GatewayUploadFileStatus.class);
	}



}
