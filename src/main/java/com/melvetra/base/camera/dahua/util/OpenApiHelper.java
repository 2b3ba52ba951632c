package com.melvetra.base.camera.dahua.util;

import com.melvetra.base.camera.dahua.bean.ResultBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 乐橙开放平台的账号接口：按手机号取用户令牌、发绑定短信、用短信验证码绑定。
 * 请求为 POST JSON {system:{appId,time,nonce,sign},params:{...}}，sign 为 time+nonce+appSecret 的 MD5；
 * 回复 {result:{code,msg,data}}。code "0" 成功，数字 code 原样返回（1 账号未注册），其他和网络错误为 -1
 */
public class OpenApiHelper {

	public static ResultBean getUserToken(String host, String phone, String appId, String appSecret) {
		return call(host, "getUserToken", appId, appSecret, phone, null, "accessToken");
	}

	public static ResultBean userBindSms(String host, String phone, String appId, String appSecret) {
		return call(host, "userBindSms", appId, appSecret, phone, null, null);
	}

	public static ResultBean userBind(String host, String phone, String appId, String appSecret, String smsCode) {
		return call(host, "userBind", appId, appSecret, phone, smsCode, null);
	}

	private static ResultBean call(String host, String method, String appId, String appSecret, String phone,
			String smsCode, String resultKey) {
		try {
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String nonce = UUID.randomUUID().toString();
			JSONObject system = new JSONObject();
			system.put("appId", appId);
			system.put("time", time);
			system.put("nonce", nonce);
			system.put("sign", md5(time + nonce + appSecret));
			JSONObject params = new JSONObject();
			params.put("phone", phone);
			if (smsCode != null) {
				params.put("smsCode", smsCode);
			}
			JSONObject body = new JSONObject();
			body.put("system", system);
			body.put("params", params);
			JSONObject result = new JSONObject(post(url(host) + "/openapi/" + method, body.toString()))
					.getJSONObject("result");
			String code = result.optString("code", "-1");
			if (!"0".equals(code)) {
				return new ResultBean(code.matches("-?\\d+") ? Integer.parseInt(code) : -1, result.optString("msg"));
			}
			JSONObject data = result.optJSONObject("data");
			return new ResultBean(0, resultKey == null || data == null ? null : data.optString(resultKey, null));
		} catch (Exception e) {
			e.printStackTrace();
			return new ResultBean(-1, null);
		}
	}

	/** host 可带协议，不带时用 https */
	private static String url(String host) {
		return host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try {
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
