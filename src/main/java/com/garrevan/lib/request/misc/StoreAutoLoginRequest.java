/*
 * Logs the signed-in user into the store with a POST to an absolute URL, which getUrl returns
 * unchanged, with toasts off. buildParams2 builds signed form fields, including the user's login
 * secret encrypted by RsaUtil and encoded by TextCodec. parse reads the reply, stores the
 * session_id in AppState.appUrl and posts message 9035 on success.
 */
package com.garrevan.lib.request.misc;

import android.text.TextUtils;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.RsaUtil;
import com.garrevan.lib.util.TextCodec;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城自动登录
 * 
 */
public class StoreAutoLoginRequest extends BaseRequest2 {

	public StoreAutoLoginRequest() {
		this.httpMethod = "POST";
		this.urlPath = "https://shop.example/index.php/openapi/rpc/service";
		toastEnabled = false;
	}

	public static final String storeAutoLoginTag = "d";

	@Override
	public String getUrl() {
		return urlPath;
	}

	/**
	 * 签名
	 */
	private String sign(String secret, String param) {
		// Hashes the parameter string with md5 at length 32 and uppercases it, appends the secret,
		// then hashes and uppercases the result again.
		return AppUtils.md5(AppUtils.md5(param, 32).toUpperCase(Locale.getDefault()) + secret, 32).toUpperCase(Locale.getDefault());
	}

	public Map<String, String> buildParams2() throws Exception {
		// Returns null when no user is logged in, so callers must check the result before sending.
		if (!UserSession.isUserLoggedIn()) {
			Logger.error(StoreAutoLoginRequest.storeAutoLoginTag, "尚未登陆成功，不能访问商城.");
			return null;
		}

		byte[] key = RsaUtil.encrypt(UserSession.currentUser.getLoginSecret().getBytes(), "MIGfMA0GCSrVAMd4DSNNPUBLX8HJKPJJbHCNePRB0hyMcdTchENCPzHVRaVk/crbxY3oaV0kwWXQ+eQL/T/ziMX8lUAW6A7P6esmJCHtzdhUOaJi+FudB5gAAM8ydv+BX9tglvnZi6dpRAPm8huQ5OR3OcDLJ5rYsf+kQXxh5t41LIbwl1QUYVKlJcGZersdK77R8ac9si7e3ZelGHPBHGQE");
		String encryptedKey = TextCodec.toText(key);
		Map<String, String> params = new HashMap<String, String>();
		JSONObject content = new JSONObject();
		content.put("secretKey", encryptedKey);
		params.put("flag", "G+");
		params.put("content", content.toString());
		params.put("charset", "utf-8");
		params.put("method", "member.autologin");
		// The timestamp is in whole seconds, and the same value goes into the map and into the
		// signed string.
		long timestamp = System.currentTimeMillis() / 1000;
		params.put("timestamp", timestamp + "");
		params.put("type", "json");
		params.put("ver", "1");

		// 按参数名升序拼接待签名字符串
		String value = "charsetutf-8" + "content" + content.toString() + "flagG+method" + "member.autologin" + "timestamp" + timestamp + "type"
				+ "json" + "ver1";
		params.put("sign", sign("YOUR_STORE_APP_SECRET", value));
		return params;
	}

	@Override
	public boolean parse(String jsonString) throws JSONException {

		// A null or empty body counts as failure before any JSON parsing.
		if (TextUtils.isEmpty(jsonString)) {
			return false;
		}

		JSONObject json = new JSONObject(jsonString);
		if (json.has("response")) {
			JSONObject response = json.getJSONObject("response");
			// Success needs response.success equal to 1 and a session_id. Anything else, including
			// a missing response object, returns false without posting a message.
			if (response.has("success") && response.getInt("success") == 1 && response.has("session_id")) {
				AppState.appUrl = response.getString("session_id");
				MessageHub.sendMessageId(9035);
				return true;
			}
		}

		return false;
	}
}
