package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 微博分享
 * 
 * @Description: 该方法对指定文件进行微博分享。
 * @Param fileId
 *            待分享的文件ID
 * @Param shareFileMsg
 *            分享内容
 * @RequestMethod POST
 * @ContentType ""
 * @ResultType Void
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class MicroblogShareFileRequest extends RestfulRequest<Void> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/microblogShareFile.action";
	private static final String ACTION_NAME = "microblogShareFile.action";

	/**
	 * @Title: 微博分享
	 * 
	 * @Description: 该方法对指定文件进行微博分享。
	 * @Param fileId
	 *            待分享的文件ID
	 * @Param shareFileMsg
	 *            分享内容
	 */
	public MicroblogShareFileRequest(long fileId, String shareFileMsg) {
		super("POST");

		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("shareFileMsg", shareFileMsg);
	}

	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		if (responseStream != null)
			responseStream.close();

		if (mbCancelled)
			throw new CancellationException();

		return null;
	}

}
