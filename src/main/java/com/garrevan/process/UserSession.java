/*
 * Holds the process-wide current User in a static field shared by the service and connection code.
 * login fills it and sorts the login name into mobile, email or user name using CodecUtils checks.
 * The password is stored as the session id, which isLoggedIn tests, and setUserId also writes that
 * session id.
 */
package com.garrevan.process;

import android.text.TextUtils;

import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.User;

public class UserSession {
	public static final String TAG = "e";
	public static User currentUser = new User();

	public static void resetUser() {
		String username = currentUser.getLoginName();
		currentUser = new User();
		currentUser.setLoginName(username);
	}

	public static boolean isLoggedIn() {
		return !TextUtils.isEmpty(currentUser.getSessionId());
	}

	public static void login(String userName, String password, String userId, String token) {
		if (userName == null) {
			Logger.error(TAG, "登录名称为设置");
		} else {
			currentUser.setUserId(userId);
			currentUser.setToken(token);
			currentUser.setLoginName(userName);
			if (CodecUtils.isPhoneNumber(userName)) {
				currentUser.setMobile(userName);
			} else {
				if (CodecUtils.isEmail(userName)) {
					currentUser.setEmail(userName);
				} else {
					currentUser.setUserName(userName);
				}
			}
			currentUser.setSessionId(password);
		}
	}

	public static void setUserId(String id) {
		UserSession.currentUser.setSessionId(id);
	}
}
