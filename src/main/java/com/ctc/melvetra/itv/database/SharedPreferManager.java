/*
 * A static store over four Android SharedPreferences files: bind info, user settings, play info
 * and app data. init opens them once, and typed getters and setters then read and write them.
 * Every setter gets an editor, puts its values and calls commit, which writes synchronously, so
 * the data is on disk when the method returns. For an absent key a getter returns "" for strings,
 * 0 for numbers, and false or true for booleans depending on the method. init must run before any
 * other method; only getAppDataInfo checks for that, returning "" until then.
 */
package com.ctc.melvetra.itv.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;

/**
 * 用于保存controller的运行状态
 * 
 */
public class SharedPreferManager {

    /**
     * Backs the "BINDINFO" file: the set-top box id under "stbId", its "hasBinded" flag, and
     * auto-bind entries keyed by the caller.
     */
    private static SharedPreferences bindInfoSp = null;

    /**
     * Backs "userSetting": province, MEID, equipName, username, userId and single values written
     * by setSingleUserInfo.
     */
    private static SharedPreferences userInfoSp = null;

    /**
     * Backs "playInfo", which getPlayType and setPlayInfo use only under the key "playType".
     */
    private static SharedPreferences playInfoSp = null;

    /**
     * Backs "appDataInfo". The app-data, click-time, refresh-time, launcher and network-type
     * accessors all share this store and its key space.
     */
    private static SharedPreferences appDateInfoSp = null;

    /**
     * Returns "" both for an absent key and when init has not yet run, so a caller cannot tell the
     * two cases apart.
     */
    public static String getAppDataInfo( String info ) {
        if (null != appDateInfoSp) {
            return appDateInfoSp.getString(info, "");
        }
        return "";
    }

    /**
     * Defaults to true for an absent key. getAppDataStatusInfo and getLauncherInfo read the same
     * store with a default of false.
     */
    public static boolean getAppDataRemoteInfo( String info ) {
        return appDateInfoSp.getBoolean(info, true);
    }

    public static boolean getAppDataStatusInfo( String info ) {
        return appDateInfoSp.getBoolean(info, false);
    }

    public static String getAutoBindInfo( String key ) {
        return bindInfoSp.getString(key, "");
    }

    public static SharedPreferences getBindInfoSp() {
        return bindInfoSp;
    }

    /**
     * Reads the long written by setClickTimeInfo, or 0 if none exists. setRefreshTime writes to
     * the same store, so a key shared between the two pairs names one value.
     */
    public static long getClickTimeInfo( String key ) {
        return appDateInfoSp.getLong(key, 0);

    }

    public static int getIntUserInfo( String key ) {
        return userInfoSp.getInt(key, 0);
    }

    public static boolean getLauncherInfo( String info ) {
        return appDateInfoSp.getBoolean(info, false);
    }

    public static int getNetWorkType( String info ) {
        return appDateInfoSp.getInt(info, 0);
    }

    public static String getPlayType() {
        return playInfoSp.getString("playType", "");
    }

    public static String getProvince() {
        return userInfoSp.getString("province", "");
    }

    public static long getRefreshTime( String key ) {
        return appDateInfoSp.getLong(key, 0);

    }

    /**
     * Copies the id saved by setStbInfo into the global AppData.stbId, or "" if none was saved.
     */
    public static void getStbInfo( Context context ) {
        AppData.stbId = bindInfoSp.getString("stbId", "");
    }

    public static String getStrUserInfo( String key ) {
        return userInfoSp.getString(key, "");
    }

    public static SharedPreferences getUserInfoSp() {
        return userInfoSp;
    }

    /**
     * Must be called before every other method here, because apart from getAppDataInfo they use
     * the fields without a null check.
     */
    public static void init( Context context ) {
        bindInfoSp = context.getSharedPreferences("BINDINFO", Context.MODE_PRIVATE);
        userInfoSp = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
        playInfoSp = context.getSharedPreferences("playInfo", Context.MODE_PRIVATE);
        appDateInfoSp = context.getSharedPreferences("appDataInfo", Context.MODE_PRIVATE);
    }

    /**
     * Copies the value stored in appDataInfo under C.str.CURRENTPROVINCE into userSetting as
     * "province". An absent key is copied as "".
     */
    public static void saveProvince() {
        SharedPreferences.Editor editor = userInfoSp.edit();
        editor.putString("province", getAppDataInfo(C.str.CURRENTPROVINCE));
        editor.commit();

    }

    public static void setAppDataInfo( String info, int value ) {
        Editor editor = appDateInfoSp.edit();
        editor.putInt(info, value);
        editor.commit();
    }

    public static void setAppDataInfo( String info, String value ) {
        Editor editor = appDateInfoSp.edit();
        editor.putString(info, value);
        editor.commit();
    }

    public static void setAppDataInfo( String info, boolean value ) {
        Editor editor = appDateInfoSp.edit();
        editor.putBoolean(info, value);
        editor.commit();
    }

    public static void setAutoBindInfo( String key, String value ) {
        Editor editor = bindInfoSp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setClickTimeInfo( String key, long value ) {
        Editor editor = appDateInfoSp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Writes the given MEID together with the device model from Build.MODEL in a single commit.
     */
    public static void setDeviceInfo( String meid ) {
        Editor editor = userInfoSp.edit();
        editor.putString("MEID", meid);
        editor.putString("equipName", Build.MODEL);
        editor.commit();
    }

    public static void setLauncherInfo( String info, boolean value ) {
        Editor editor = appDateInfoSp.edit();
        editor.putBoolean(info, value);
        editor.commit();
    }

    public static void setPlayInfo( String playType ) {
        Editor editor = playInfoSp.edit();
        editor.putString("playType", playType);
        editor.commit();
    }

    public static void setRefreshTime( String key, long value ) {
        Editor editor = appDateInfoSp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setSingleUserInfo( String info, int value ) {
        Editor editor = userInfoSp.edit();
        editor.putInt(info, value);

        editor.commit();
    }

    public static void setSingleUserInfo( String info, String value ) {
        Editor editor = userInfoSp.edit();
        editor.putString(info, value);

        editor.commit();
    }

    /**
     * "hasBinded" is derived from the id: null or "" gives false, and "ABC" gives true. Both keys
     * go in one commit. AppData.stbId is left as it is; getStbInfo reloads it.
     */
    public static void setStbInfo( Context context, String stbId ) {
        Editor editor = bindInfoSp.edit();
        editor.putString("stbId", stbId);
        editor.putBoolean("hasBinded", null != stbId && !"".equals(stbId));
        editor.commit();
    }

    public static void setUserInfo() {
        Editor editor = userInfoSp.edit();
        editor.putString("username", android.os.Build.MODEL);
        // Copies the int stored under C.str.USER_ID_KEY to "userId". An absent key gives 0.
        editor.putInt("userId", getIntUserInfo(C.str.USER_ID_KEY));
        editor.commit();
    }

}
