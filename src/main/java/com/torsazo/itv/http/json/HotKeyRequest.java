/*
 * Builds the "HotKey" request body with the keyword as given. A put failure is printed, and the
 * partial object is still returned.
 */
package com.torsazo.itv.http.json;

import org.json.JSONObject;

/**
 * 热词请求
 * 
 */
public class HotKeyRequest extends JSONRequest {
	private String keyword;

	public HotKeyRequest(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "HotKey");
			object.put("keyword", this.keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
