/*
 * Sends a POST to a caller-supplied gateway URL with headers for a command code, a parent path
 * (filefullpath) and the new folder's name. The name travels in the filename header, not a dirname
 * header. The JSON reply is read as a GatewayMessage. send returns null on success and throws
 * ECloudResponseException for an empty URL, a missing reply, or a result code that maps to an
 * error message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CancellationException;

/**
 * 创建目录请求
 */
public class CreateGatewayFolderRequest extends RestfulRequest<Void> {

	private String mRequestUrl;
	

    /**
     * command is always sent. Path and name are URL-encoded as UTF-8 and left out when null or
     * empty, which is why UnsupportedEncodingException is declared.
     */
    public CreateGatewayFolderRequest(
    		String requestUrl,
    		int command, 
    		String filePath,
    		String dirName) throws UnsupportedEncodingException {
		super("POST");

		mRequestUrl = requestUrl;
		//command
		setHeader("command", String.valueOf(command));
		
		//filefullpath
		if (!TextUtils.isEmpty(filePath)) {
			setHeader("filefullpath", java.net.URLEncoder.encode(filePath, "utf-8"));
		}
		
		//dirname
		if (!TextUtils.isEmpty(dirName)) {
			setHeader("filename", java.net.URLEncoder.encode(dirName, "utf-8"));
		}
    }

    @Override
    public Void send(Session session) {
    	try {
			if (TextUtils.isEmpty(mRequestUrl)) {
				throw new ECloudResponseException("request uri is null");
			}

			InputStream inputContent = send(mRequestUrl);

			// Cancellation is checked only once send(mRequestUrl) has returned, so the round trip
			// completes first.
			if (mbCancelled)
				throw new CancellationException();

			if (inputContent == null) {
				throw new ECloudResponseException("No response content!");
			}
			
	        Gson gson = new Gson();
	        // Gson returns null for an empty body, which is reported like a missing stream.
	        GatewayMessage gatewayMessage = gson.fromJson(inputStream2String(inputContent), GatewayMessage.class);
			if (gatewayMessage == null) {
				throw new ECloudResponseException("No response content!");
			}
			
			// A non-empty message from getErrorMesage for the result code is treated as failure
			// and thrown.
			String errorMes = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
			if(!TextUtils.isEmpty(errorMes)){
				throw new ECloudResponseException(errorMes);
			}

	        return null;
    	} catch (Throwable t) {
    		throw sneakyThrow(t);
    	}
    }

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The erased cast never fails; the RuntimeException return lets send write throw
		// sneakyThrow(t).
		throw (T) t;
	}
}
