/*
 * Posts a single mac pair to the URL in SessionStore.macUrl, with the common fields appended by
 * BaseRequest2.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交mac参数的请求
 * 
 */
public class MacRequest extends BaseRequest2 {
	private String mac = "";

	public MacRequest() {
		super();
		// POST, so the body is sent.
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.macUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("mac", mac));
		return list;
	}

}
