/*
 * Asks a gateway at a caller-supplied URL to delete an upload task. The command code, the
 * URL-encoded upload file id and the token go out as HTTP headers on a POST. The constructor sets
 * every header. send then posts to the stored URL and reads the body as a string. It parses that
 * string into a GatewayMessage with Gson and throws when GatewayErrorAnalysis reports an error for
 * its result field; on success it returns null.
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
public class DelUploadFileTaskRequest extends RestfulRequest<Void>{
	/**
	 * URL kept from the constructor; send throws GatewayResponseException instead of posting when
	 * it is null or empty.
	 */
	private String mRequestUrl;
	
	
	/**
	 * Declares IOException because URLEncoder.encode with a charset name can throw
	 * UnsupportedEncodingException.
	 */
	public DelUploadFileTaskRequest(String url, int command, String upLoadFileId, String token)throws IOException{
		super("POST");
		mRequestUrl = url;
		setHeader("command",String.valueOf(command));
		// A null or empty id leaves the header out entirely; otherwise the id is encoded, e.g. "a
		// b" becomes "a+b".
		if(!TextUtils.isEmpty(upLoadFileId)){
			setHeader("up_load_fileid", URLEncoder.encode(upLoadFileId, "utf-8"));
		}
		setHeader("token",token);
		addGatewayHeaders(command);
	}
	
	
	@Override
	public Void  send(Session session)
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

		// A non-empty message means the gateway reported a failure; it is passed as both arguments
		// of the exception.
		String erroMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
		if(!TextUtils.isEmpty(erroMsg)){
			throw new GatewayResponseException(erroMsg, erroMsg);
		}
		
		return null;
	}

	

}
