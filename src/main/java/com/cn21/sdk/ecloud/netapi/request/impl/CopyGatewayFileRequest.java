/*
 * Sends a POST to a caller-supplied gateway URL whose headers carry a command code, a source path
 * (filefullpath) and a destination directory (dirpath). It then reads the reply as a JSON
 * GatewayMessage. send returns null on success. It throws ECloudResponseException when the URL is
 * empty, the reply is missing, or the result code maps to an error message. Headers are fixed in
 * the constructor, so each instance describes one call.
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
 * 复制文件请求
 */
public class CopyGatewayFileRequest extends RestfulRequest<Void> {

	private String mRequestUrl;
	

    /**
     * command is always sent as a decimal string. The two paths are URL-encoded as UTF-8 and
     * omitted when null or empty, hence the declared UnsupportedEncodingException.
     */
    public CopyGatewayFileRequest(
    		String requestUrl,
    		int command, 
    		String fileRangePath,
    		String newPath) throws UnsupportedEncodingException {
		super("POST");

		mRequestUrl = requestUrl;
		//command
		setHeader("command", String.valueOf(command));
		
		//filefullpath
		if (!TextUtils.isEmpty(fileRangePath)) {
			setHeader("filefullpath", java.net.URLEncoder.encode(fileRangePath, "utf-8"));
		}
		
		//dirpath
		if (!TextUtils.isEmpty(newPath)) {
			setHeader("dirpath", java.net.URLEncoder.encode(newPath, "utf-8"));
		}
    }

    @Override
    public Void send(Session session) {
    	try {
			if (TextUtils.isEmpty(mRequestUrl)) {
				throw new ECloudResponseException("request uri is null");
			}

			InputStream inputContent = send(mRequestUrl);

			// The cancel flag is checked only after send(mRequestUrl) returns, so a cancelled
			// request still completes its round trip before CancellationException.
			if (mbCancelled)
				throw new CancellationException();

			if (inputContent == null) {
				throw new ECloudResponseException("No response content!");
			}
			
	        Gson gson = new Gson();
	        // Gson yields null for an empty body, which is reported the same way as a missing
	        // stream.
	        GatewayMessage gatewayMessage = gson.fromJson(inputStream2String(inputContent), GatewayMessage.class);
			if (gatewayMessage == null) {
				throw new ECloudResponseException("No response content!");
			}
			
			// A non-empty text from getErrorMesage for the result code marks failure and becomes
			// the exception message.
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
		// The erased cast never fails, and the RuntimeException return type lets send write throw
		// sneakyThrow(t).
		throw (T) t;
	}
}
