package com.zalvafen.sdk_auth_ui.parser;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response解析
 * 
 */
public class ResponseParser {
	public static final String TAG = ResponseParser.class.getName();
	private static ResponseParser instance = null;

	/**
	 * Lazily created on first call and shared afterwards, with no synchronization.
	 */
	public static ResponseParser getInstance() {
		if (instance == null) {
			instance = new ResponseParser();
		}
		return instance;
	}

	/**
	 * Throws code 970 on null or empty input. A non-zero "code" is thrown with the server's "msg".
	 * Malformed JSON is also thrown with code 970.
	 */
	public Bundle parse(String response) throws CipherException {
		if (TextUtils.isEmpty(response)) {
			throw new CipherException(970);
		}

		Bundle result = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optInt returns 0 when "code" is absent, so a reply without it counts as success.
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("msg");

			if (code != 0) {
				throw new CipherException(msg, code);
			} else {
				result.putInt("code", code);
				result.putString("msg", msg);
			}

		} catch (JSONException ex) {
			throw new CipherException(970);
		}
		return result;
	}
}
