/*
 * Sends a POST to a caller-supplied gateway URL with a command code and an optional target path in
 * the filefullpath header. It reads the JSON reply as a GatewayMessage. send returns null on
 * success and throws ECloudResponseException when the URL is empty, no reply arrives, Gson yields
 * null, or the result code maps to an error message.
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
 * 删除指定文件请求
 */
public class DelGateWayLocalFileRequest extends RestfulRequest<Void> {

	private String mRequestUrl;
	

    /**
     * command is always sent. filePath is URL-encoded as UTF-8 and omitted when null or empty, so
     * a request can go out with no path header at all.
     */
    public DelGateWayLocalFileRequest(
    		String requestUrl,
    		int command, 
    		String filePath) throws UnsupportedEncodingException {
		super("POST");

		mRequestUrl = requestUrl;
		//command
		setHeader("command", String.valueOf(command));
		
		//filefullpath
		if (!TextUtils.isEmpty(filePath)) {
			setHeader("filefullpath", java.net.URLEncoder.encode(filePath, "utf-8"));
		}
    }

    @Override
    public Void send(Session session) {
    	try {
			if (TextUtils.isEmpty(mRequestUrl)) {
				throw new ECloudResponseException("request uri is null");
			}

			InputStream inputContent = send(mRequestUrl);

			// Cancellation is checked only after send(mRequestUrl) returns, so the request has
			// already reached the gateway.
			if (mbCancelled)
				throw new CancellationException();

			if (inputContent == null) {
				throw new ECloudResponseException("No response content!");
			}
			
	        Gson gson = new Gson();
	        // An empty body makes Gson return null, which is reported as no content.
	        GatewayMessage gatewayMessage = gson.fromJson(inputStream2String(inputContent), GatewayMessage.class);
			if (gatewayMessage == null) {
				throw new ECloudResponseException("No response content!");
			}
			
			// A non-empty message from getErrorMesage for the result code is treated as failure.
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
