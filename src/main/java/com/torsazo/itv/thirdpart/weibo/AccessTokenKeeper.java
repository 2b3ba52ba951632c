package com.torsazo.itv.thirdpart.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.HashMap;

/**
 * Keeps the Weibo sign-in (token, its expiry and the code) in the "tokenInfo" preferences, which
 * the comment page watches for "token" and "code".
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "tokenInfo";

	public static void keepAccessToken(Context context, Oauth2AccessToken token, String code) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.putString("code", code);
		editor.putString("token", token.getToken());
		editor.commit();
	}

	/** "accessToken": the kept Oauth2AccessToken (empty when none is kept); "code": the kept code or null. */
	public static HashMap<String, Object> readAuthData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken(sp.getString("token", ""), null);
		token.setExpiresTime(sp.getLong("expiresTime", 0));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accessToken", token);
		map.put("code", sp.getString("code", null));
		return map;
	}
}
