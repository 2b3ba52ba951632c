/*
 * Base for form-style HTTP requests: a subclass gives the URL, its own name-value pairs and the
 * type, and request() picks the NetworkUtil call by that type. For POST and PUT, getBody() appends
 * the stored token, user account and NEWID to the subclass's pairs, and operation() turns any
 * exception into a null result.
 */
package com.smart.operation.request;

import android.content.Context;
import android.util.Log;

import com.smart.operation.Operation;
import com.melvetra.config.AppConfig;
import com.melvetra.http.NetworkUtil;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequest2 implements Operation {
	private final static String TAG = "a";
	public final String TypePost = "POST";
	public final String TypeDelete = "DELETE";
	public final String TypePut = "PUT";
	public final String TypeGet = "GET";
	/**
	 * Defaults to GET; a value matching none of the four constants sends nothing and request()
	 * returns null.
	 */
	public String type = TypeGet;

	public List<BasicNameValuePair> getBody() {
		List<BasicNameValuePair> list = getBodyList();
		if (list == null) {
			list = new ArrayList<BasicNameValuePair>();
		}
		String token = getToken();
		list.add(new BasicNameValuePair("token", token));// 用户令牌
		list.add(new BasicNameValuePair("userAcct", getUsername()));// 用户账户
		list.add(new BasicNameValuePair("NEWID", getNewId()));
		Log.i("dawn", TAG + " request url = " + getUrl());
		String body = list.toString();
		// Skipped for an empty token because replacing an empty string would insert *** between
		// every character of the logged text.
		if (token != null && token.length() > 0) {
			body = body.replace(token, "***");// 日志中隐藏令牌
		}
		Log.i("dawn", TAG + " request body = " + body);
		return list;
	}

	public String request() throws Exception {
		String resStr = null;
		NetworkUtil networkUtil = new NetworkUtil();
		long sTime = System.currentTimeMillis();
		if (TypePost.equals(type)) {
			resStr = networkUtil.requestPost(getUrl(), getHeader(), getBody());
		} else if (TypeDelete.equals(type)) {
			resStr = networkUtil.requestDelete(getUrl(), getHeader());
		} else if (TypePut.equals(type)) {
			resStr = networkUtil.requestPut(getUrl(), getHeader(), getBody());
		} else if (TypeGet.equals(type)) {
			resStr = networkUtil.requestGet(getUrl(), getHeader());
		}
		// 记录日志用
		try {
			// getBody() runs again here for every type, so getBodyList() and the body log run a
			// second time; a failure while saving the log is caught so the reply is still
			// returned.
			saveLog(BaseApplication.getContext(), "5", getUrl(), getBody()
					.toString(), resStr, sTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resStr;
	}

	@Override
	public String operation() {
		String result = null;
		try {
			// Any exception from request() is printed and leaves result null.
			result = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Map<String, String> getHeader() {
		return null;
	}

	public abstract String getUrl();

	public abstract List<BasicNameValuePair> getBodyList();

	/**
	 * Both stored values fall back to an empty string when nothing is saved.
	 */
	String getToken() {
		return SharePrefUtils.getString("access_token", "");
	}

	String getUsername() {
		return SharePrefUtils.getString("user_acct", "");
	}

	String getNewId() {
		return DeviceUtils.getTimestampedId(BaseApplication.getContext());
	}

	String getMac() {
		// Any exception while reading the gateway's MAC is printed and yields an empty string.
		try {
			return AppConfig.currentGateway.getMac();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void saveLog(Context context, String operationType, String url,
			String senderText, String receiverText, long sTime) {
		// The end time is taken here, after the caller has already built the logged body text.
		long eTime = System.currentTimeMillis();
		Statistics.saveLog(context, operationType, url, senderText,
				receiverText, sTime, eTime);
	}
}
