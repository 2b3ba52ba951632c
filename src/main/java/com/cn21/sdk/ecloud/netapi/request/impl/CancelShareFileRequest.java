/*
 * Asks the server to stop sharing one file, identified by the fileId parameter, with a POST that
 * carries session headers. The reply body is closed unread and nothing is returned.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CancelShareFileRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "cancelShareFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	public CancelShareFileRequest(long fileId) {
		super("POST");
		
		setRequestParam("fileId", String.valueOf(fileId));
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// The stream is closed before the cancel check, so a cancelled call does not leave it
		// open. A null reply is not treated as an error here.
		if(in != null) {
			in.close();
		}
		if(mbCancelled) throw new CancellationException();
		return null;
	}

}
