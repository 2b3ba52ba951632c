/*
 * Advances a multi-step authorization sequence kept in the shared AppData.OauthStatus. Each reply
 * is read according to the current step, and when the expected key is present its value goes into
 * AppData and the status moves forward. Step 1 yields epgurl, step 2 EncryToken, and steps 3 and 4
 * the access and refresh tokens and expiry, reaching 5. A call made at step 5 resets the status to
 * -1. The return value only tells whether the reply was valid JSON, not whether the expected key
 * was present.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.widget.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthParser extends JSONParser{

	@Override
	public int parse(String response) {
		// the response carries access and refresh tokens, so only its length is logged
		AppLog.debug("OauthParser", "response length:" + (response == null ? 0 : response.length()));
		try {
			object = new JSONObject(response);
			jsonErrCode = 0;
			// A status with no matching case, such as -1, leaves everything unchanged.
			switch (AppData.OauthStatus) {
			case 1:// get_epgurl
				if(object.has("epgurl")){
					AppData.mEpgurl = object.optString("epgurl");
					// When epgurl is missing the status stays at 1, so a later call is still read
					// as step 1.
					AppData.OauthStatus = 2;
				}
				break;
			case 2:// get EncryToken
				if(object.has("EncryToken")){
					AppData.mEncryToken = object.optString("EncryToken");
					AppData.OauthStatus = 3;
				}
				break;				
			// Only access_token advances the status to 5; refresh_token and expires_in are stored
			// when present even if it is missing.
			case 3:
				if(object.has("access_token")){
					AppData.mAccessToken = object.optString("access_token");
					AppData.OauthStatus = 5;
				}
				if(object.has("refresh_token")){
					AppData.mRefreshToken = object.optString("refresh_token");
				}
				if(object.has("expires_in")){
					AppData.mAccessTokenExpired = object.optString("expires_in");
				}
				if (object.has("platform_type")) {
					String platformType = object.optString("platform_type");
					AppLog.debug("OauthParser platform_type:", platformType);
				}
				break;
			// Step 4 reads the same token fields as step 3, without logging platform_type.
			case 4:
				if(object.has("access_token")){
					AppData.mAccessToken = object.optString("access_token");
					AppData.OauthStatus = 5;
				}
				if(object.has("refresh_token")){
					AppData.mRefreshToken = object.optString("refresh_token");
				}
				if(object.has("expires_in")){
					AppData.mAccessTokenExpired = object.optString("expires_in");
				}
				break;
			case 5:
				// A reply arriving once the token is held resets the status to -1, which no case
				// handles.
				AppData.OauthStatus = -1;
				break;
			}

		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}

		return jsonErrCode;
	}

}
