package com.melvetra.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The ids this install sends to the platform: a device id, and the NEWID of each request (the
 * device id and the time).
 */
public class DeviceUtils {

    /** Made once and kept in KeepPrefUtils, so it outlives a logout. */
    public static String getOrCreateUuid(Context context) {
        KeepPrefUtils.getPrefs(context);
        String uuid = KeepPrefUtils.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            KeepPrefUtils.putString2("uuid", uuid);
        }
        return uuid;
    }

    /** The system's Android id, or this install's uuid where there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getOrCreateUuid(context) : id;
    }

    public static String getTimestampedId(Context context) {
        return getDeviceId(context) + System.currentTimeMillis();
    }
}
