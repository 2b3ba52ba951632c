package com.melvetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The smart-home devices added and not yet opened, by device URL id: a device is recorded when it
 * is added and taken off when it is first opened.
 */
public class DeviceRecorder {

    private static final String KEY = "added_device_url_ids";
    private final SharedPreferences prefs;

    public DeviceRecorder(Context context) {
        prefs = context.getSharedPreferences("device_recorder", Context.MODE_PRIVATE);
    }

    public void addDevice(int deviceUrlId) {
        Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY, new HashSet<String>()));
        ids.add(String.valueOf(deviceUrlId));
        prefs.edit().putStringSet(KEY, ids).apply();
    }

    public void markDeviceUsed(int deviceUrlId) {
        Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY, new HashSet<String>()));
        ids.remove(String.valueOf(deviceUrlId));
        prefs.edit().putStringSet(KEY, ids).apply();
    }
}
