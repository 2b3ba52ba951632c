/*
 * POSTs to the URL in SessionStore.postOnlyUrl with no pairs of its own, so only BaseRequest2's
 * token, account and NEWID fields are sent.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostOnlyRequest extends BaseRequest2 {

	public PostOnlyRequest() {
		super();
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.postOnlyUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		return null;
	}

}
