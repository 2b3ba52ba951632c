/*
 * Posts a single brandId pair to the URL in SessionStore.brandUrl, with the common fields appended
 * by BaseRequest2.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按品牌ID请求
 * 
 */
public class BrandRequest extends BaseRequest2 {
	int brandId;

	public BrandRequest(int brandId) {
		// Overrides the GET default so the body is sent.
		type = TypePost;
		this.brandId = brandId;
	}

	@Override
	public String getUrl() {
		return SessionStore.brandUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("brandId", Integer.toString(brandId)));// 品牌ID
		return list;
	}

}
