/*
 * Wraps the private "cloudwindow" SharedPreferences. restoreSession opens the file, keeps it in a
 * static field and loads the current user from the database by stored id or name. The getters and
 * remove read that field, so until restoreSession has run they return their defaults or false.
 * saveValues opens the file itself and works at any time.
 */
package com.garrevan.lib.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;

public class CloudPrefs {

	private static SharedPreferences prefs;

	public static void restoreSession() {
		prefs = MessageHub.context.getSharedPreferences("cloudwindow", Context.MODE_PRIVATE);
		String userName = prefs.getString("username", null);
		String userId = prefs.getString("userId", null);
		DBUtil.KeyType keyType =DBUtil.KeyType.UID;
		String key = userId;
		// 没有 userId 时按用户名加载
		if(null==key){
			keyType=DBUtil.KeyType.USER_NAME;
			key=userName;
		}
		if (userName != null) {
			UserSession.currentUser.setUserName(userName);
		}
		DBUtil.getInstance().loadUser(UserSession.currentUser, keyType, key);
	}

	public static boolean saveValues(String[] keys, Object[] values) {
		if (keys.length != values.length) {
			return false;
		}
		SharedPreferences prefs = MessageHub.context.getSharedPreferences("cloudwindow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Keys and values pair by index. A value of any other type, including null, is skipped
		// without error, and commit then writes synchronously.
		for (int i = 0; i < keys.length; i++) {
			if (values[i] instanceof String) {
				editor.putString(keys[i], (String) values[i]);
			} else if (values[i] instanceof Boolean) {
				editor.putBoolean(keys[i], (Boolean) values[i]);
			} else if (values[i] instanceof Integer) {
				editor.putInt(keys[i], (Integer) values[i]);
			} else if (values[i] instanceof Long) {
				editor.putLong(keys[i], (Long) values[i]);
			} else if (values[i] instanceof Float) {
				editor.putFloat(keys[i], (Float) values[i]);
			}
		}
		editor.commit();
		return true;
	}

	public static String getString(String key, String def) {
		if (prefs == null) {
			return def;
		}
		return prefs.getString(key, def);
	}

	public static boolean getBoolean(String key, boolean def) {
		if (prefs == null) {
			return def;
		}
		return prefs.getBoolean(key, def);
	}

	public static long getLong(String key) {
		if (prefs == null) {
			return 0l;
		}
		return prefs.getLong(key, 0);
	}

	public static boolean remove(String key) {
		if (prefs == null) {
			return false;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
		return true;
	}
}
