/*
 * Sends a POST to a caller-supplied gateway URL with a command code, an optional up_load_fileid
 * header and a token header. It reads the JSON reply as a GatewayMessage. send returns null on
 * success and throws ECloudResponseException when the URL is empty, the reply is missing or
 * unparseable to an object, or the result code maps to an error message.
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
 * 删除指定上传任务
 */
public class DelUploadFileTaskRequest extends RestfulRequest<Void> {

	private String mRequestUrl;
	

    /**
     * command is always sent as a decimal string. fileId is URL-encoded as UTF-8 and left out when
     * null or empty, while token is set as given without encoding.
     */
    public DelUploadFileTaskRequest(
    		String requestUrl,
    		int command, 
    		String fileId,
    		String token) throws UnsupportedEncodingException {
		super("POST");

		mRequestUrl = requestUrl;
		//command
		setHeader("command", String.valueOf(command));
		
		//up_load_fileid
		if (!TextUtils.isEmpty(fileId)) {
			setHeader("up_load_fileid", java.net.URLEncoder.encode(fileId, "utf-8"));
		}
		
		//token
		setHeader("token", token);		
    }

    @Override
    public Void send(Session session) {
    	try {
			if (TextUtils.isEmpty(mRequestUrl)) {
				throw new ECloudResponseException("request uri is null");
			}

			InputStream inputContent = send(mRequestUrl);

			// The cancel flag is checked only after send(mRequestUrl) returns.
			if (mbCancelled)
				throw new CancellationException();

			if (inputContent == null) {
				throw new ECloudResponseException("No response content!");
			}
			
	        Gson gson = new Gson();
	        // Gson returns null for an empty body, which is reported the same way as a missing
	        // stream.
	        GatewayMessage gatewayMessage = gson.fromJson(inputStream2String(inputContent), GatewayMessage.class);
			if (gatewayMessage == null) {
				throw new ECloudResponseException("No response content!");
			}
			
			// A non-empty message from getErrorMesage for the result code becomes the exception
			// text.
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
