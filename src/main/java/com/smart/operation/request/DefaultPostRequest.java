/*
 * POSTs to the URL in SessionStore.defaultPostUrl with no pairs of its own, so the body holds only
 * BaseRequest2's token, account and NEWID fields.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DefaultPostRequest extends BaseRequest2 {

	public DefaultPostRequest() {
		super();
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.defaultPostUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		return null;
	}

}
