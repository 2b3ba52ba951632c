package com.ctc.itv.yueme.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetra.root.BaseApplication;

/** The app's own settings on this phone (first run, downloads, avatars, log strategy). */
public class PrefUtil {
    static final String FILE = "tywg_app";

    static SharedPreferences prefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(String file, String key, T def) {
        SharedPreferences sp = prefs(file);
        Object value;
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else {
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }

    static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static <T> T get(String key, T def) {
        return get(FILE, key, def);
    }

    public static void put(String key, Object value) {
        put(FILE, key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static long getLong(String key, long def) {
        return get(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }
}
