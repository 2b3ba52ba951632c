package com.ctc.itv.yueme.util;

/** The signed-in user's settings: tokens, the bound gateway's server, the province's abilities. */
public class PrefUtil2 {
    private static final String FILE = "tywg_user";

    public static <T> T get(String key, T def) {
        return PrefUtil.get(FILE, key, def);
    }

    public static void put(String key, Object value) {
        PrefUtil.put(FILE, key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static int getInt(String key, int def) {
        return get(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }
}
