/*
 * Asks a gateway at a caller-supplied URL for the directory where downloads are saved and returns
 * it as a string. The constructor sets only the command header and the gateway headers for that
 * command. send posts and reads the body as a string, then parses it into a GatewayMessage. It
 * throws when GatewayErrorAnalysis yields a message. Otherwise it parses the content field as a
 * JSON object of string values and returns its saveDirPath entry.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

@NBSInstrumented
public class GetDownloadFileDirpathRequest extends RestfulRequest<String>{
	private String mRequestUrl;
	
	
	/**
	 * Nothing is URL-encoded here, so unlike the encoding constructors no IOException is declared.
	 */
	public GetDownloadFileDirpathRequest(String url, int command){
		super("POST");
		mRequestUrl = url;
		setHeader("command",String.valueOf(command));
		addGatewayHeaders(command);
	}
	
	
	@Override
	public String send(Session session)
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

		// The anonymous TypeToken subclass keeps the Map<String, String> type arguments that
		// erasure would otherwise drop, so Gson builds a map of strings.
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		
		String contentStr = gatewayMessage.content;

		Map<String, String> resultMap = (Map<String, String>)NBSGsonInstrumentation.fromJson(gson, contentStr, type);
		
		// Content of {"saveDirPath":"/mnt/sda1/dl"} yields "/mnt/sda1/dl"; if the key is absent,
		// the map lookup returns null.
		return resultMap.get("saveDirPath");
	}

	
	

}
