/*
 * Sends a POST to a caller-supplied gateway URL whose headers carry a command code, parent id,
 * optional file id and file name, and a token. The reply is URL-decoded and parsed as a JSON
 * GatewayMessage. send returns null on success and throws ECloudResponseException when the URL is
 * empty, the reply is missing, or the result code maps to an error message.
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
 * 上传文件任务创建请求
 */
public class CreateUploadFileTaskRequest extends RestfulRequest<Void> {

	private String mRequestUrl;
	

    /**
     * command and up_load_parentid are always sent as decimal strings, e.g. parentId 42 becomes
     * "42". fileId and fileName are URL-encoded as UTF-8 and left out when null or empty. token is
     * set as given, without encoding.
     */
    public CreateUploadFileTaskRequest(
    		String requestUrl,
    		int command, 
    		String fileId,
    		long parentId,
    		String fileName,
    		String token) throws UnsupportedEncodingException {
		super("POST");

		mRequestUrl = requestUrl;
		//command
		setHeader("command", String.valueOf(command));
		
		//up_load_parentid
		setHeader("up_load_parentid", String.valueOf(parentId));
		
		//up_load_fileid
		if (!TextUtils.isEmpty(fileId)) {
			setHeader("up_load_fileid", java.net.URLEncoder.encode(fileId, "utf-8"));
		}
		
		//up_load_filename
		if (!TextUtils.isEmpty(fileName)) {
			setHeader("up_load_filename", java.net.URLEncoder.encode(fileName, "utf-8"));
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

			// Cancellation is checked only after send(mRequestUrl) returns.
			if (mbCancelled)
				throw new CancellationException();

			if (inputContent == null) {
				throw new ECloudResponseException("No response content!");
			}
			
	        Gson gson = new Gson();
	        // The text from inputStream2String is passed through URLDecoder as UTF-8 before Gson
	        // parses it. An empty result gives a null message, reported as no content.
	        GatewayMessage gatewayMessage = gson.fromJson(java.net.URLDecoder.decode(inputStream2String(inputContent), "utf-8"), GatewayMessage.class);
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
