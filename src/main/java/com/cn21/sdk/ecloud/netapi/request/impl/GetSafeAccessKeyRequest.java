/*
 * Issues the GET for the safe access key with the session headers attached and then discards the
 * response body. Nothing is parsed and send always returns null, so callers learn of a problem
 * only through an exception.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取安全访问密钥
 * 
 * @Description: 发送获取安全访问密钥的请求，不解析响应内容。
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType Void
 * @throws ECloudResponseException
 * @throws ClientProtocolException
 * @throws IOException
 */
public class GetSafeAccessKeyRequest extends RestfulRequest<Void> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/getSafeAccessKey.action";
	private static final String ACTION_NAME = "getSafeAccessKey.action";

	/**
	 * @Title: 获取安全访问密钥
	 */
	public GetSafeAccessKeyRequest() {
		super("GET");
	}

	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);

		// The stream is closed unread, so no error code in the body is examined here.
		InputStream responseStream = send(REQUEST_URI);

		if (responseStream != null)
			responseStream.close();

		// Cancellation is checked only after the stream is closed, so a cancelled call has already
		// released the response when it throws.
		if (mbCancelled)
			throw new CancellationException();

		return null;
	}

}
