/*
 * Gives typed get and set access to one private preferences file through a single shared instance,
 * used for the login token and the server address settings. Each setter commits its own edit. Each
 * getter returns "", 0 or false for an absent key unless the caller passes a default.
 */
package com.meldelin.app.lib.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.meldelin.app.lib.common.util.MyApplication;

public class CommonSharedPreference {

    public static final String KEY_USER_LOGIN_TOKEN = "user_login_token";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_PWD = "userPwd";

    private static final String SHAREDPREFERENCE_NAME = "tw_common_config";
    private SharedPreferences sharedPreferences;
    private static CommonSharedPreference instance = null;

    private CommonSharedPreference() {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(CommonSharedPreference.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance and its file are opened on the first call, which needs
     * MyApplication.getInstance() to be ready.
     */
    public static CommonSharedPreference getInstance() {
        if (instance == null) {
            instance = new CommonSharedPreference();
        }
        return instance;
    }

    public void setStringValue(String key, String value) {
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a following get sees the new value.
        editor.commit();
    }

    public String getStringValue(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setLongValue(String key, long value) {
        Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongValue(String key) {
        // A stored 0 and a missing key both read as 0.
        return sharedPreferences.getLong(key, 0);
    }

    public void setIntValue(String key, int value) {
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntValue(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public boolean getBooleanValue(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Unlike the one-argument form, the caller picks the value returned for a missing key.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
