/*
 * Checks whether the session's account has a microblog bound, using a GET with session headers
 * whose body is ignored. A normal reply means bound and yields true.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CheckMicroblogBindRequest extends RestfulRequest<Boolean> {
	private static final String ACTION_NAME = "checkMicroblogBind.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	public CheckMicroblogBindRequest() {
		super("GET");
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public Boolean send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		try {
			InputStream in = send(REQUEST_URI);
			if(in != null) {
				in.close();
			}
		} catch (ECloudResponseException e) {
			// 错误码22表示未绑定微博
			if(e.getReason() == 22) {
				return false;
			} else {				
				throw e;
			}
		}
		// Reached only when the call did not fail; a cancel during the call still yields
		// CancellationException rather than true.
		if(mbCancelled) throw new CancellationException();
		return true;
	}

}
