package com.ixradex.vip;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetra.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 卡服务（地址为设置 AppConfig.wifiCardUrl）：用账号取一张上网卡（cardno、cardpwd、allowtimelen 允许时长秒、
 * balance 余额秒、servertime 服务器时间毫秒），上报登录错误、注销、统计和行为。
 * 取到的卡记在本地，isValidCard 和 parseRemainingMillis 按允许时长算剩余时间
 */
public class CredentialStore {
	private static final String PREFS = "tywifi_card";
	private static Context appContext;
	/** 服务器时间减本机时间 */
	private static long serverOffsetMillis;

	public CredentialStore() {
	}

	public CredentialStore(Context context) {
		init(context);
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 取卡；连不上或回复不是 JSON 时为 null */
	public JSONObject fetchCard(String account, String password, String param1, String param2, String param3) {
		try {
			String reply = post("/fetchCard", "account", account, "password", password, "param1", param1,
					"param2", param2, "param3", param3);
			if (reply == null) {
				return null;
			}
			JSONObject card = new JSONObject(reply);
			if (card.has("servertime")) {
				serverOffsetMillis = card.getLong("servertime") - System.currentTimeMillis();
			}
			int result = card.optInt("result", -1);
			if ((result == 0 || result == 200) && appContext != null) {
				prefs().edit().putString("cardno_" + account, card.optString("cardno"))
						.putLong("fetched_" + account, getServerTime())
						.putLong("allowtimelen_" + account, card.optLong("allowtimelen")).commit();
			}
			return card;
		} catch (Exception e) {
			Logger.e("CredentialStore", "fetchCard", e);
			return null;
		}
	}

	/** 按取卡时服务器给出的时间差换算的服务器时间 */
	public long getServerTime() {
		return System.currentTimeMillis() + serverOffsetMillis;
	}

	/** 该账号的卡还有允许时长 */
	public static boolean isValidCard(String account) {
		return account != null && appContext != null && new CredentialStore().parseRemainingMillis(account) > 0;
	}

	/** 该账号的卡从取卡起还剩的毫秒数；没有卡时为 -1，用完为 0 */
	public int parseRemainingMillis(String account) {
		SharedPreferences prefs = prefs();
		if (!prefs.contains("fetched_" + account)) {
			return -1;
		}
		long left = prefs.getLong("allowtimelen_" + account, 0) * 1000
				- (getServerTime() - prefs.getLong("fetched_" + account, 0));
		return left > 0 ? (int) Math.min(left, Integer.MAX_VALUE) : 0;
	}

	public static void markLoginError(String account, String cardNo, int code) {
		post("/loginError", "account", account, "cardno", cardNo, "code", String.valueOf(code));
	}

	/** 通知卡服务注销，返回 HTTP 状态码（连不上为 -1） */
	public static int markLogout(String account, String password, String cardNo) {
		return status("/logout", "account", account, "password", password, "cardno", cardNo);
	}

	public static boolean postStatistics(String account, String loginType, String timeUsed, String traffic,
			String user, JSONArray clientStatistics) {
		return status("/statistics", "account", account, "logintype", loginType, "timeused", timeUsed,
				"traffic", traffic, "user", user, "client", clientStatistics.toString()) == 200;
	}

	public void uploadBehavior(int type, String loginTime, String account, String duration, String serverTime,
			String extra1, String extra2, String extra3, String extra4) {
		post("/behavior", "type", String.valueOf(type), "logintime", loginTime, "account", account,
				"duration", duration, "servertime", serverTime, "extra1", extra1, "extra2", extra2,
				"extra3", extra3, "extra4", extra4);
	}

	private static String post(String path, String... params) {
		String[] reply = new String[1];
		request(path, params, reply);
		return reply[0];
	}

	private static int status(String path, String... params) {
		return request(path, params, new String[1]);
	}

	private static int request(String path, String[] params, String[] reply) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(AppConfig.wifiCardUrl + path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code == 200) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				reply[0] = bytes.toString("UTF-8");
			}
			return code;
		} catch (Exception e) {
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
