/*
 * Builds signed requests for login, registration, password changes and SMS codes, and sends them
 * through the shared HttpClient2. Each public method clears the single instance parameter list and
 * adds its own fields. Account names, passwords, phone numbers and the IMSI are encrypted with
 * RsaEncryptor. The method then calls addSignature to append time and sign, and sends the list to
 * a path under AppConfig.baseUrl. The list is shared instance state, so calls on one instance must
 * not overlap, and signing must be the last step before sending.
 */
package com.zalvafen.sdk_auth_ui.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.config.AppConfig;
import com.zalvafen.sdk_auth_ui.rsa.RsaEncryptor;
import com.zalvafen.sdk_auth_ui.crypto.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserApi {
	
	public static final String TAG = UserApi.class.getName();

	final private HttpClient2 client;
	/**
	 * Holds the current request's parameters; every request method clears it at the start and
	 * reuses it.
	 */
	private List params = null;

	public UserApi() {
		client = HttpClient2.getInstance();
		params = new ArrayList();
	}

	// Appends "time" and "sign" to the parameters; the sign covers the name-sorted parameters, the time and the app key
	private List addSignature(String appKey) {

		String time = DeviceUtils.getTimestamp();

		// Sorts a copy, so the signed text is ordered by name while params keeps its insertion
		// order; time is in neither list yet.
		List result = new ArrayList(params);
		Comparator comparatorAscii = new ParamNameComparator(this);

		Collections.sort(result, comparatorAscii);
		StringBuffer sb = new StringBuffer();
		// The sign source is the sorted query, then "&time=T&", then the app key; if
		// buildQueryString joins pairs as name=value with "&", appid=A and devid=D give
		// appid=A&devid=D&time=T&KEY.
		sb.append(DeviceUtils.buildQueryString(result, false)).append("&");
		sb.append("time").append("=").append(time).append("&");
		sb.append(appKey);
		String src = sb.toString();
		String sign = DeviceUtils.computeSign(src);
		// time and sign are added only after signing, so sign does not cover itself, and the time
		// sent is the same value that was signed.
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("sign", sign));
		// Returns the shared list itself after changing it; the callers here ignore the result and
		// send params directly.
		return params;
	}


	public String loginMobile(Context context,
			String devid, String appid, String appKey) {

		params.clear();
		params.add(new BasicNameValuePair("promotionchannel", AppConfig.promotionChannel));

		// imsiid is only sent when an IMSI is available; a null or empty value leaves the field
		// out.
		if (!TextUtils.isEmpty(DeviceUtils.getImsi(context))) {
			params.add(new BasicNameValuePair("imsiid", RsaEncryptor.encrypt(DeviceUtils.getImsi(context))));
		}
		int height = DeviceUtils.getScreenHeight(context);
		int width = DeviceUtils.getScreenWidth(context);
		// Sent as height*width, so height 1920 and width 1080 give "1920*1080".
		params.add(new BasicNameValuePair("resolution", height + "*" + width));
		params.add(new BasicNameValuePair("os", DeviceUtils.getOsVersion()));
		String netType = DeviceUtils.getNetworkType(context);
		params.add(new BasicNameValuePair("nettype", netType));
		final String versionName = DeviceUtils.getVersionName(context);
		params.add(new BasicNameValuePair("ver", versionName));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("devid", devid));
		addSignature(appKey);
		// Passes 2000 and 5000 to requestWithTimeouts instead of using the plain request that the
		// other methods use.
		return client.requestWithTimeouts(AppConfig.baseUrl + "service/user/login_mobile?", params, 2000, 5000);
	}

	public String loginUser(String token, String devid,
			String appid, String appKey, String userName, String password) {

		params.clear();
		params.add(new BasicNameValuePair("promotionchannel",
				AppConfig.promotionChannel));
		// The token is optional and is left out when null or empty, rather than sent blank.
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		params.add(new BasicNameValuePair("uname", RsaEncryptor.encrypt(userName)));
		params.add(new BasicNameValuePair("upass", RsaEncryptor.encrypt(password)));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("devid", devid));
		addSignature(appKey);
		return client.request(AppConfig.baseUrl + "service/user/login_user?", params);
	}

	public String register(String token, String devid,
			String appid, String appKey, String accountNo,
			String password, String checkNo) {

		params.clear();
		params.add(new BasicNameValuePair("promotionchannel",
				AppConfig.promotionChannel));
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		params.add(new BasicNameValuePair("accountno", RsaEncryptor.encrypt(accountNo)));
		params.add(new BasicNameValuePair("password",  RsaEncryptor.encrypt(password)));
		// checkno is sent as given, while the account and password are RSA-encrypted.
		params.add(new BasicNameValuePair("checkno", checkNo));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("devid", devid));
		addSignature(appKey);
		return client.request(AppConfig.baseUrl + "service/user/register?", params);
	}


	public String modifyPassword(String token, String devid,
			String appid, String appKey, String oldPassword, String newPassword) {

		params.clear();
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		params.add(new BasicNameValuePair("newpassword", RsaEncryptor.encrypt(newPassword)));
		// The old password goes under the name "password" and the new one under "newpassword".
		params.add(new BasicNameValuePair("password", RsaEncryptor.encrypt(oldPassword)));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("devid", devid));
		addSignature(appKey);
		return client.request(AppConfig.baseUrl + "service/user/modify_pwd?", params);
	}

	public String resetPassword(String token, String devid,
			String appid, String appKey, String accountNo,
			String newPassword, String checkNo) {

		params.clear();
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		params.add(new BasicNameValuePair("accountno", RsaEncryptor.encrypt(accountNo)));
		params.add(new BasicNameValuePair("checkno", checkNo));
		params.add(new BasicNameValuePair("newpassword", RsaEncryptor.encrypt(newPassword)));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("devid", devid));
		addSignature(appKey);
		return client.request(AppConfig.baseUrl + "service/user/reset_pwd?", params);
	}

	public String sendSmsCode(String token, String devid,
			String appid, String appKey, String phone, String type) {

		params.clear();
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		params.add(new BasicNameValuePair("phone", RsaEncryptor.encrypt(phone)));
		// type is sent unencrypted, exactly as the caller passed it.
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("devid", devid));
		addSignature(appKey);
		return client.request(AppConfig.baseUrl + "service/sms/send_msg?", params);
	}

	
}
