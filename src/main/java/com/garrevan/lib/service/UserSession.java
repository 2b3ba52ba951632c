/*
 * Holds the current User for the whole process and keeps three copies of it in step: the in-memory
 * currentUser, its database row through DBUtil, and the background service through
 * CloudApplication.cloudService. saveLogin fills it after a successful login, saveUser merges
 * profile fields into it, and updatePassword changes the password. refreshUser resets the profile
 * to just the account and user id. isUserLoggedIn judges the login by the password alone.
 */
package com.garrevan.lib.service;

import android.content.ContentValues;
import android.text.TextUtils;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.User;

public class UserSession {

	public static final String TAG = "l";
	
	/**
	 * The shown code never reassigns this object, only changes its fields, so anyone holding the
	 * same reference sees each update.
	 */
	public static User currentUser = new User();

	/**
	 * 只保留登录帐号与用户ID，重新保存用户信息
	 */
	public static void refreshUser() {
		// temp carries only the account and uid, so saveUser copies a new User's other profile
		// fields over the current ones; the password stays as it is.
		User temp = new User();
		temp.setAccount(currentUser.getAccount());
		temp.setUid(currentUser.getUid());
		saveUser(temp);
	}

	/**
	 * 判断用户是否登录
	 */
	public static boolean isUserLoggedIn() {
		// Logged in means a non-empty password; CloudConnection checks currentUser.isLogin()
		// instead.
		return !TextUtils.isEmpty(currentUser.getPassword());
	}

	public static void saveLogin(String account, String password, String userId, String memId) {
		// A null account leaves every field, the preferences and the database untouched.
		if (account == null) {
			Logger.error(TAG, "登录名称为设置");
			return;
		}
		currentUser.setUid(userId);
		currentUser.setMemId(memId);
		
		// 设置登录帐号
		currentUser.setAccount(account);
		// The account fills exactly one contact field: telephone if AppUtils.isPhoneNumber accepts
		// it, else email if AppUtils.isEmail does, else username.
		if (AppUtils.isPhoneNumber(account)) {
			currentUser.setTelephone(account);
		} else if (AppUtils.isEmail(account)) {
			currentUser.setEmail(account);
		} else {
			currentUser.setUsername(account);
		}
		
		currentUser.setPassword(password);
		
		// 保存参数
		CloudPrefs.saveValues(new String[] { "username" }, new String[] { account });
		CloudPrefs.saveValues(new String[] { "userId" }, new String[] { userId });
		
		DBUtil.getInstance().saveUser(currentUser);
	}
	
	public static void saveUser(User user) {
		// 保存到内存中的User对象
		ContentValues cv = new ContentValues();
		
		currentUser.setUsername(user.getUsername());
		cv.put("USERNAME", currentUser.getUsername());
		
		currentUser.setAvatar(user.getAvatar());
		cv.put("AVATAR", currentUser.getAvatar());
		
		currentUser.setTelephone(user.getTelephone());
		cv.put("TELEPHONE", currentUser.getTelephone());
		
		// When the account is a phone number and the incoming user has a telephone, the account
		// and the saved "username" preference follow the new number.
		if(AppUtils.isPhoneNumber(currentUser.getAccount()) && user.getTelephone() != null) {
			// 保存参数
			CloudPrefs.saveValues(new String[] { "username" }, new String[] { user.getTelephone() });
			currentUser.setAccount(user.getTelephone());
		}
		
		currentUser.setNickname(user.getNickname());
		cv.put("NICKNAME", currentUser.getNickname());
		
		currentUser.setEmail(user.getEmail());
		cv.put("EMAIL", currentUser.getEmail());
		
		currentUser.setExtProp(user.getExtProp());
		cv.put("EXTPROP", currentUser.getExtProp());
		
		currentUser.setGender(user.getGender());
		currentUser.setBirthday(user.getBirthday());
		
		currentUser.setUid(user.getUid());
		// The database row is updated by the incoming user's uid, which has just been copied into
		// currentUser.
		cv.put("UID", user.getUid());
		
		// 更新数据库
		DBUtil.getInstance().updateUser(user.getUid(), cv);

		// 发送至服务进程
		CloudApplication.cloudService.sendUser(currentUser);
	}
	
	public static void updatePassword(String newPassword) {
		currentUser.setPassword(newPassword);
		CloudApplication.cloudService.sendPassword(newPassword);
		
		ContentValues cv = new ContentValues();
		cv.put("PASSWORD", newPassword);
		// The database row is keyed by the current uid; the service gets the new password through
		// sendPassword and then the whole user through sendUser.
		DBUtil.getInstance().updateUser(currentUser.getUid(), cv);
		// 发送至服务进程
		CloudApplication.cloudService.sendUser(currentUser);
	}


}
