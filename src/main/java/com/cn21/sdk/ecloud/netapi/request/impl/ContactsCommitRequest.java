/*
 * Commits a contacts file to the server by POSTing a commit mode and a fileId with session
 * headers. send returns nothing; it only checks that a reply arrived.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ContactsCommitRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "contactsCommit.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	public ContactsCommitRequest(String commitMode,long fileId){
		super("POST");

		setRequestParam("commitMode", commitMode);
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// The finally closes any stream received, whether the method returns normally or throws
		// for cancellation.
		try {
			if(mbCancelled) throw new CancellationException();
			if(in == null) {
				throw new ECloudResponseException("No response content!");
			}
		} finally {
			if(in != null) in.close();
		}
		return null;
	}
	
}
