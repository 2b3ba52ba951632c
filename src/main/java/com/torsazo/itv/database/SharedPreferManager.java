/*
 * Keeps four named SharedPreferences stores in static fields and wraps typed reads and writes to
 * them: set-top box binding, user and device details, the play type, and general app data. init
 * must run before any read or write, because every setter and getter goes through these fields.
 * Each setter opens an editor, puts one or a few values and commits synchronously. Each getter
 * supplies a fixed default when the key is missing.
 */
package com.torsazo.itv.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;

/**
 * 描述：SharedPreference的管理类
 */
public class SharedPreferManager {

    /** appStorage */
    private static SharedPreferences appDateInfoSp;

    /** Sp对象保存机顶盒绑定信息 */
    private static SharedPreferences bindInfoSp;

    /** Sp对象保存用户信息(程外访问的用户信息需要与程内区分) */
    private static SharedPreferences userInfoSp;
    
    /**
     * Holds the play type under the key "playType"; within this class only setPlayInfo and
     * getPlayType use it.
     */
    private static SharedPreferences playInfoSp;

    /**
     * Returns null until init has run.
     */
    public static SharedPreferences getBindInfoSp() {
        return bindInfoSp;
    }
    
    public static SharedPreferences getUserInfoSp() {
        return userInfoSp;
    }

    /**
     * <描述> 获得sp对象
     * 
     * @param context
     */
    public static void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; these four file names must stay stable, since values
        // already saved are found only under them.
        bindInfoSp = context.getSharedPreferences("BINDINFO", 0);
        userInfoSp = context.getSharedPreferences("userSetting", 0);
        playInfoSp = context.getSharedPreferences("playInfo", 0);
        appDateInfoSp = context.getSharedPreferences("appDataInfo", 0);
    }

    /**
     * <描述> 储存stbId
     * 
     * @param context
     * @param stbId
     */
    public static void setStbInfo(Context context, String stbId) {
        Editor editor = bindInfoSp.edit();
        editor.putString("stbId", stbId);
        // hasBinded is true only for a non-empty id: null or "" stores false, while "A1" stores
        // true; the id itself is stored as given, null included.
        editor.putBoolean("hasBinded", (stbId == null || "".equals(stbId)) ? false : true);
        // commit writes on the calling thread before returning; its success flag is not checked.
        editor.commit();
    }

    /**
     * <描述> 保存播放信息
     * 
     * @param playType
     */
    public static void setPlayInfo(String playType) {
        Editor editor = playInfoSp.edit();
        editor.putString("playType", playType);
        editor.commit();
    }

    /**
     * <描述> 获取播放类型
     * 
     * @return
     */
    public static String getPlayType() {
        return playInfoSp.getString("playType", "");
    }

    /**
     * <描述> 获取stbId
     * 
     * @param context
     */
    public static void getStbInfo(Context context) {
        // Fills AppData.stbId rather than returning it; when no box was ever bound, "" is placed
        // there.
        AppData.stbId = bindInfoSp.getString("stbId", "");
    }

    /**
     * 存储手机型号信息
     */
    public static void setUserInfo() {
        Editor spEd = userInfoSp.edit();
        spEd.putString("username", Build.MODEL);
        // The id is read from this same store under the key held in C.str.USER_ID_KEY, defaulting
        // to 0, and copied under the fixed key "userId".
        spEd.putInt("userId", getIntUserInfo(C.str.USER_ID_KEY));
        spEd.commit();
    }
    
    /**
     * 保存省份信息
     */
    public static void saveProvince() {
        Editor spEd = userInfoSp.edit();
        // Copies the current province from the app data store into the user store; when none was
        // saved there, "" is stored.
        spEd.putString("province", getAppDataInfo(C.str.CURRENTPROVINCE));
        spEd.commit();
    }
    
    /**
     * 获得省份信息
     */
    public static String getProvince() {
        return userInfoSp.getString("province", "");
    }

    public static void setDeviceInfo(String mac) {
        Editor spEd = userInfoSp.edit();
        // The mac argument is stored under the key "MEID", next to the device model taken from
        // Build.MODEL.
        spEd.putString("MEID", mac);
        spEd.putString("equipName", Build.MODEL);
        spEd.commit();
    }

    /**
     * <描述> 保存单个UserInfo信息
     * 
     * @param key
     * @param value
     */
    public static void setSingleUserInfo(String key, String value) {
        Editor spEd = userInfoSp.edit();// 获取编辑器
        spEd.putString(key, value);
        spEd.commit();
    }


    /**
     * <描述> 保存单个AppDataInfo信息描述
     * 
     * @param key
     * @param value
     */
    public static void setAppDataInfo(String key, boolean value) {
        Editor spEd = appDateInfoSp.edit();// 获取编辑器
        // Each setAppDataInfo overload writes a different value type; read a key back with the
        // getter of the same type, since SharedPreferences throws ClassCastException when the
        // stored type differs.
        spEd.putBoolean(key, value);
        spEd.commit();
    }
    
    /**
     * <描述> 保存单个AppDataInfo信息描述
     * 
     * @param key
     * @param value
     */
    public static void setAppDataInfo(String key, String value) {
        Editor spEd = appDateInfoSp.edit();// 获取编辑器
        spEd.putString(key, value);
        spEd.commit();
    }

    /**
     * <描述> 保存单个UserInfo信息
     * 
     * @param key
     * @param value
     */
    public static void setSingleUserInfo(String key, int value) {
        Editor spEd = userInfoSp.edit();
        spEd.putInt(key, value);
        spEd.commit();
    }
    
    /**
     * <描述> 保存单个AppDataInfo信息
     * 
     * @param key
     * @param value
     */
    public static void setAppDataInfo(String key, int value) {
        Editor spEd = appDateInfoSp.edit();// 获取编辑器
        spEd.putInt(key, value);
        spEd.commit();
    }

    /**
     * <描述> 保存时间信息
     *
     * @param key
     * @param value
     */
    public static void setClickTimeInfo(String key, long value) {
        Editor spEd = appDateInfoSp.edit();// 获取编辑器
        spEd.putLong(key, value);
        spEd.commit();
    }

    /**
     * <描述> 获取时间信息
     *
     * @param key
     * @return
     */
    public static long getClickTimeInfo(String key) {
        // Returns 0 when the key was never saved, so an unset time reads as zero.
        return appDateInfoSp.getLong(key, 0);
    }
    
    /**
     * <描述> 得到字符串类型的UserInfo信息
     * 
     * @param key
     * @return
     */
    public static String getStrUserInfo(String key) {
        return userInfoSp.getString(key, "");
    }
    
    /**
     * <描述> 得到AppDataInfo信息
     * 
     * @param key
     * @return
     */
    public static String getAppDataInfo(String key) {
        return appDateInfoSp.getString(key, "");
    }
    
    /**
     * <描述> 获得当前的网络情况
     * 
     * @param key
     * @return
     */
    public static int getNetWorkType(String key) {
        // Returns 0 when the key is absent.
        return appDateInfoSp.getInt(key, 0);
    }

    public static boolean getAppDataStatusInfo(String key) {
        // Both boolean getters read the app data store and differ only in the default for a
        // missing key: false here, true in getAppDataRemoteInfo.
        return appDateInfoSp.getBoolean(key, false);
    }

    public static boolean getAppDataRemoteInfo(String key) {
        return appDateInfoSp.getBoolean(key, true);
    }

    /**
     * <描述> 获取整数类型的UserInfo信息
     * 
     * @param key
     * @return
     */
    public static int getIntUserInfo(String key) {
        // Returns 0 when the key is absent; setUserInfo relies on this when no id was saved yet.
        return userInfoSp.getInt(key, 0);
    }

  
}
