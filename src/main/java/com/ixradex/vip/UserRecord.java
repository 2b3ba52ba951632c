package com.ixradex.vip;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共 Wi-Fi 登录记录（连接的热点、是否已认证、上次登录的时刻和用时），存在 SharedPreferences 中，
 * 应用重启后 refresh 读回
 */
public class UserRecord {
	private final SharedPreferences prefs;
	public String ssid;
	public String bssid;
	public String localIp;
	public boolean authed;
	public boolean wasLoggedIn;
	public long lastDisconnectTime;
	public String username;
	public String loginTimeText;
	public String durationText;
	public String remainingText;

	public UserRecord(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("tywifi_user_record", Context.MODE_PRIVATE);
		refresh();
	}

	public void refresh() {
		ssid = prefs.getString("ssid", null);
		bssid = prefs.getString("bssid", null);
		localIp = prefs.getString("localIp", null);
		authed = prefs.getBoolean("authed", false);
		wasLoggedIn = prefs.getBoolean("wasLoggedIn", false);
		lastDisconnectTime = prefs.getLong("lastDisconnectTime", 0);
		username = prefs.getString("username", null);
		loginTimeText = prefs.getString("loginTime", null);
		durationText = prefs.getString("duration", null);
		remainingText = prefs.getString("remaining", null);
	}

	public void save() {
		prefs.edit().putString("ssid", ssid).putString("bssid", bssid).putString("localIp", localIp)
				.putBoolean("authed", authed).putBoolean("wasLoggedIn", wasLoggedIn)
				.putLong("lastDisconnectTime", lastDisconnectTime).putString("username", username)
				.putString("loginTime", loginTimeText).putString("duration", durationText)
				.putString("remaining", remainingText).commit();
	}

	public void setAuthed(boolean authed) {
		this.authed = authed;
		save();
	}

	/** 登录的时刻、用户、已用时（毫秒）；用时另记一份秒数 */
	public void saveDetails(String loginTime, String startTime, String username, String timeUsed) {
		this.loginTimeText = loginTime;
		this.username = username;
		this.remainingText = timeUsed;
		try {
			this.durationText = String.valueOf(Long.parseLong(timeUsed) / 1000);
		} catch (NumberFormatException e) {
			this.durationText = null;
		}
		save();
	}

	/** 注销的用户和时刻 yyyyMMddHHmmss */
	public void setLogoutInfo(String username, String time) {
		this.username = username;
		prefs.edit().putString("logoutTime", time).commit();
		save();
	}
}
