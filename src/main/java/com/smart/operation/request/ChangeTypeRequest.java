/*
 * Posts only a fixed changeType of "1" to the URL in SessionStore.changeTypeUrl, plus the common
 * fields from BaseRequest2.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 仅提交changeType的请求
 * 
 */
public class ChangeTypeRequest extends BaseRequest2 {
	private final String changeType = "1";

	public ChangeTypeRequest() {
		super();
		// POST is needed for getBody() to be sent at all.
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.changeTypeUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
