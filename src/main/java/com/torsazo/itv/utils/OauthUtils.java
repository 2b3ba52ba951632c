package com.torsazo.itv.utils;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.utils.DESUtils;

import java.net.URLEncoder;

/**
 * The EPG sign-in's proof (authinfo) for trading the encrypted token for an access token: the
 * token the EPG gave, the user and the password, encrypted and made fit for a query.
 */
public class OauthUtils {

	public static String getAuthInfo(String userId, String password) {
		try {
			return URLEncoder.encode(DESUtils.encryptDES(AppData.mEncryToken + "$" + userId + "$" + password), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
