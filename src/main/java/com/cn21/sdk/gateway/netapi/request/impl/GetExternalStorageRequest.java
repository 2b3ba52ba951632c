/*
 * Queries a gateway at a caller-supplied URL for external storage details, optionally for one disk
 * path, and returns them as a GatewayExternalStorage. The constructor sets the command header and
 * the gateway headers for the command, plus the URL-encoded disk path when it is non-empty. send
 * posts to the stored URL and parses the body into a GatewayMessage. It throws when
 * GatewayErrorAnalysis yields a message for the result field. Otherwise it parses the content
 * field a second time into the returned object.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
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
public class GetExternalStorageRequest extends RestfulRequest<GatewayExternalStorage>{
	private String mRequestUrl;
	
	
	/**
	 * IOException arises from URLEncoder.encode with a charset name, which declares
	 * UnsupportedEncodingException.
	 */
	public GetExternalStorageRequest(String url, int command, String diskPath)throws IOException{
		super("POST");
		mRequestUrl = url;
		setHeader("command",String.valueOf(command));
		// An empty path sends no diskpath header at all; a path such as "/mnt/usb 1" is sent as
		// "%2Fmnt%2Fusb+1".
		if(!TextUtils.isEmpty(diskPath)){
			setHeader("diskpath", URLEncoder.encode(diskPath, "utf-8"));
		}
		addGatewayHeaders(command);
	}
	
	
	@Override
	public GatewayExternalStorage send(Session session)
			throws GatewayResponseException, ClientProtocolException,
                   IOException, CancellationException, IllegalArgumentException {

		if(TextUtils.isEmpty(mRequestUrl)){
			throw new GatewayResponseException("request uri is null");
		}
		
		InputStream result = send(mRequestUrl);
		
		// The flag is read after the post returns, so a cancelled call throws instead of parsing
		// whatever arrived.
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(result == null){
			throw new GatewayResponseException("No response content!");
		}

		Gson gson = new Gson();
		String jsonStr = inputStream2String(result);
		GatewayMessage gatewayMessage = NBSGsonInstrumentation.fromJson(gson, jsonStr, GatewayMessage.class);

		// The gateway signals failure through result; a non-empty message becomes both arguments
		// of the exception.
		String erroMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
		if(!TextUtils.isEmpty(erroMsg)){
			throw new GatewayResponseException(erroMsg, erroMsg);
		}

		String contentStr = gatewayMessage.content;
		return NBSGsonInstrumentation.fromJson(gson, contentStr, GatewayExternalStorage.class);
	}

	
	

}
