package com.melvetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file edited through one editor: open it, set the values, commit them.
 */
public class SharePrefUtil {
    /** The file of the gateway shortcuts' settings. */
    public static final String MELVETRA_SDK = "melvetra_sdk";
    /** Whether the gateway has not been entered yet. */
    public static final String IS_FIRST_ENTER_GATEWAY = "is_first_enter_gateway";

    private final Context context;
    private SharedPreferences.Editor editor;

    public SharePrefUtil(Context context) {
        this.context = context;
    }

    public void openSharedPrefs(String name) {
        editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
