package com.smart.router.token;

import android.content.Context;

import com.melvetra.utils.SharePrefUtils;
import com.smart.router.entity.AccessToken;

/**
 * The platform's sign-in token, kept in the app's settings store under the keys the sign-in
 * writes (access_token, expire_in, flag, scope). Saving empty values signs the user out.
 */
public class AccessTokenFetcher {

	public AccessTokenFetcher(Context context) {
		SharePrefUtils.init(context.getApplicationContext());
	}

	public void save(String accessToken, String expireIn, String flag, String scope) {
		SharePrefUtils.putString3("access_token", accessToken);
		SharePrefUtils.putString3("expire_in", expireIn);
		SharePrefUtils.putString3("flag", flag);
		SharePrefUtils.putString3("scope", scope);
	}

	public AccessToken fetch() {
		AccessToken token = new AccessToken();
		token.setAccess_token(SharePrefUtils.getString("access_token", ""));
		token.setExpire_in(SharePrefUtils.getString("expire_in", ""));
		token.setFlag(SharePrefUtils.getString("flag", ""));
		token.setScope(SharePrefUtils.getString("scope", ""));
		return token;
	}
}
