package com.galdarix.library.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议消息的外层 JSON：{"消息名": 消息体}。
 */
public class JsonObject {

	private final JSONObject json = new JSONObject();

	public JsonObject put(String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	public String toJsonString() {
		return json.toString();
	}
}
