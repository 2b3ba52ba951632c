/*
 * Wraps one named SharedPreferences file, opened in multi-process mode, as a lazily created
 * singleton, and holds the key names that callers pass to its typed getters and setters. Each
 * setter opens an editor, writes one key and commits synchronously, so the value is on disk when
 * the call returns. Getters return a fixed default when a key is absent: an empty string, zero,
 * false, or true for the first-run flag.
 */
package com.meldelin.ipcplatform.facade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TWSharedPreference {

    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static TWSharedPreference instance = null;
    private SharedPreferences sharedPreferences = null;
    /**
     * Key names in the preferences file; the generic getters and setters take these strings
     * directly.
     */
    public final static String KEY_ISFIRST = "isfirst";
    public final static String KEY_USER_PWD = "userPwd";
    public final static String KEY_USER_NAME = "user_name";
    public final static String KEY_AUTOLOGIN = "user_auto_login";
    public final static String KEY_USER_LOGIN_TOKEN = "user_login_token";
    public final static String KEY_SHOW_DEVICE_NAME = "show_device_name";
    //推送参数
    public final static String KEY_PUSH_CHANNEL_ID = "push_channel_id";
    public final static String KEY_PUSH_USER_ID = "push_user_id";
    public final static String KEY_SHOW_TIME = "show_time";
    public final static String KEY_PUSH_BIND = "push_bind";
    public final static String KEY_PUSH_REGISTER_STATUS = "push_register_status";
    public final static String KEY_PUSH_USER_TOKEN = "push_user_token";
    public final static String KEY_ACCOUNT_ID = "account_id";

    public final static String ALARM_PUSH_SWITCH = "alarm_push_switch";
    public final static String HARDWARE_QUICKEN_SWITCH = "hardware_quicken_switch";
    public final static String AUDIO_CODEC_TYPE = "audio_codec_type";

    public final static String MAX_VIDEO_RECORD_TASK_SIZE = "max_video_record_task_size";

    public final static String KEY_VIDEO_SOUND = "video_sound";

    public final static String LOG_ENABLE_WRITE = "log_enable_write";
    public final static String MAX_LOG_FILE_SIZE = "max_log_file_size";

    //是否显示更新提示
    public final static String KEY_SHOW_UPDATE_NOTIFY = "config_show_update_notify";
    public final static String KEY_OPEN_TIMING_VIDEO_ENABLE = "config_open_timing_video_enable";

    public final static String SHAREDPREFERENCE_NAME = "twipc_platform_config";
    public final static String PLAY_DEVICE_UUID = "device_uuid";
    public final static String PLAY_DEVICE_ID = "device_id";
    public final static String PLAY_CODEC_TYPE = "codec_type";
    public final static String PLAY_KEY_VIDEO_SILENT = "video_silent";
    public final static String PLAY_VIDEO_FORMAT = "video_format";
    public final static String PLAY_AUDIO_FORMAT = "audio_format";
    public final static String OPEN_HARDWARE_ACCELERATE = "open_hardware_accelerate";

    public final static String LAST_DOWNLOAD_PUSH_EVENT_TIME = "last_download_push_event_time";
    public final static String LAST_DOWNLOAD_PUSH_EVENT_TIME_END = "last_download_push_event_time_end";
    //事件录像保存路径
    public final static String RECORD_FILE_PATH = "record_file_path";

    private TWSharedPreference () {
        // TWApplication.getInstance() must already be set, or this throws.
        sharedPreferences = TWApplication.getInstance().getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static TWSharedPreference getInstance () {
        if (instance == null) {
            instance = new TWSharedPreference();
        }

        return instance;
    }

    public boolean getIsFirst () {
        // Defaults to true, so a fresh install reads as a first run until setIsFirst(false) is
        // called.
        return sharedPreferences.getBoolean(KEY_ISFIRST, true);
    }

    public void setIsFirst (boolean isFirst) {
        Editor sd = sharedPreferences.edit();
        sd.putBoolean(KEY_ISFIRST, isFirst);
        sd.commit();
    }

    public void setUserName(String userName){
        Editor sd = sharedPreferences.edit();
        sd.putString(KEY_USER_NAME, userName);
        sd.commit();
    }

    public String getUserName(){
        // Returns an empty string, not null, when no name has been stored.
        return getStringValue(KEY_USER_NAME);
    }

    /**
     * There is no matching getter, so readers use getBooleanValue(KEY_AUTOLOGIN), which gives
     * false when unset.
     */
    public void setAutoLogin(boolean status){
        Editor sd = sharedPreferences.edit();
        sd.putBoolean(KEY_AUTOLOGIN, status);
        sd.commit();
    }

    /**
     * Accepts any key, not only the constants above. All typed setters share one namespace, so
     * writing a key as a string and reading it back as an int throws ClassCastException.
     */
    public void setStringValue(String key,String value){
        Editor sd = sharedPreferences.edit();
        sd.putString(key, value);
        // commit returns a success flag, which this method does not pass on to the caller.
        sd.commit();
    }

    public String getStringValue(String key){
        return sharedPreferences.getString(key, "");
    }

    public void setLongValue(String key,long value){
        Editor sd = sharedPreferences.edit();
        sd.putLong(key, value);
        sd.commit();
    }
    public long getLongValue(String key){
        // Returns 0 both for an absent key and for a stored 0, so callers cannot tell these apart.
        return sharedPreferences.getLong(key, 0);
    }

    public void setIntValue(String key,int value){
        Editor sd = sharedPreferences.edit();
        sd.putInt(key, value);
        sd.commit();
    }

    public int getIntValue(String key){
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Lets the caller pick the result for an absent key, for cases where a stored 0 is meaningful;
     * for example, getIntValue(key, -1) returns -1 only when nothing was stored.
     */
    public int getIntValue(String key,int default_value){
        return sharedPreferences.getInt(key, default_value);
    }

    public boolean getBooleanValue(String key){
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Lets the caller choose the result for an absent key, whereas the one-argument form gives
     * false.
     */
    public boolean getBooleanValue(String key,boolean default_value){
        return sharedPreferences.getBoolean(key, default_value);
    }

    public void setBooleanValue(String key,boolean value){
        Editor sd = sharedPreferences.edit();
        sd.putBoolean(key, value);
        sd.commit();
    }

}
