/*
 * Sends a GET with an access key over HTTPS and ignores the reply body. send adds session headers,
 * issues the request, closes whatever stream comes back without reading it, and returns null. Only
 * exceptions from the inherited send or a cancellation reach the caller.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SafeAccessKeyLoginRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = "https://api.cloud.189.cn/"
			+ "safeAccessKeyLogin.action";
	private static final String ACTION_NAME = "safeAccessKeyLogin.action";
	
	public SafeAccessKeyLoginRequest(String key) {
		super("GET");
		// The key goes out as the accessKey query parameter.
		setRequestParam("accessKey", key);
	}

	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		// The body is closed unread, so nothing in it is checked or returned.
		if (is != null) {
			is.close();
		}

		// Cancellation is checked only after the stream is closed.
		if (mbCancelled) {
			throw new CancellationException();
		}

		return null;
	}

}
