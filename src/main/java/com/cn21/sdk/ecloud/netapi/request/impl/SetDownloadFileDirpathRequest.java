/*
 * Sends a POST request to a gateway URL with a command number and, if given, a folder path as
 * headers, then checks the JSON reply. send parses the reply into a GatewayMessage and looks up a
 * message for its result code; if a message is found it throws ECloudResponseException. An empty
 * URL, a missing body or an unparsable reply also fail, and every throwable is rethrown unchanged.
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
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

public class SetDownloadFileDirpathRequest extends RestfulRequest<Void> {
	private String mRequestUrl;

	public SetDownloadFileDirpathRequest(String url, int command, String path)
			throws UnsupportedEncodingException {
		super("POST");
		mRequestUrl = url;
		setHeader("command", String.valueOf(command));
		if(!TextUtils.isEmpty(path)){
			// The path is URL-encoded as UTF-8 so non-ASCII folder names fit in a header; a null
			// or empty path sends no dirpath header.
			String encodePath = URLEncoder.encode(path, "utf-8");
			setHeader("dirpath", encodePath);
		}
	}

	@Override
	public Void send(Session session) {
		try {
			if (TextUtils.isEmpty(mRequestUrl))
				throw new ECloudResponseException("request uri is null");
			InputStream stream = send(mRequestUrl);
			// The cancel flag is checked after the call returns, so a cancelled request throws
			// CancellationException instead of parsing the body.
			if (mbCancelled)
				throw new CancellationException();
			if (stream == null)
				throw new ECloudResponseException("No response content!");
			Gson gson = new Gson();
			GatewayMessage error = gson.fromJson(inputStream2String(stream),
					GatewayMessage.class);
			if (error == null)
				throw new ECloudResponseException("No response content!");
			int resultCode=error.result;
			String errorMsg = GatewayErrorAnalysis.getErrorMesage(resultCode);
			// A result code for which getErrorMesage returns no text counts as success, and the
			// method returns null.
			if(!TextUtils.isEmpty(errorMsg)){
				throw new ECloudResponseException(errorMsg);
			}
			return null;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
