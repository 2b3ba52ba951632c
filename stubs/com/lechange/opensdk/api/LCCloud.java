// Stand-in for the LeChange open platform behind the LeChange open SDK (com.lechange.opensdk).
package com.lechange.opensdk.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The LeChange platform as the stand-in SDK sees it, in memory: its accounts (phone and token),
 * cameras on the network (online), which account (token) each is bound to, their alarm switch,
 * alarm messages and SD-card records.
 * A camera comes onto the network with bringOnline, or when Wi-Fi configuration has run
 * (LCOpenSDK_ConfigWifi.configWifiStart): the next camera asked about is then online.
 */
public final class LCCloud {

    public static final class Camera {
        public final String deviceId;
        public String name;
        public boolean online = true;
        public String owner;
        public boolean alarmOn;
        public final List<long[]> alarms = new ArrayList<long[]>();   // {alarmId, time, type}
        public final List<long[]> records = new ArrayList<long[]>();  // {begin, end}

        Camera(String deviceId) {
            this.deviceId = deviceId;
            this.name = deviceId;
        }
    }

    static final Map<String, Camera> CAMERAS = new LinkedHashMap<String, Camera>();
    /** phone -> the account's token. */
    static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
    static boolean wifiConfigured;
    static String host = "";

    private LCCloud() {
    }

    public static synchronized void reset() {
        CAMERAS.clear();
        ACCOUNTS.clear();
        wifiConfigured = false;
    }

    /** The token of the phone's account, opening the account when there is none. */
    public static synchronized String openAccount(String phone) {
        if (!ACCOUNTS.containsKey(phone)) {
            ACCOUNTS.put(phone, "lc-" + UUID.randomUUID());
        }
        return ACCOUNTS.get(phone);
    }

    /** The token of the phone's account; null when the phone has none. */
    public static synchronized String accountToken(String phone) {
        return ACCOUNTS.get(phone);
    }

    static synchronized boolean isToken(String token) {
        return ACCOUNTS.containsValue(token);
    }

    /** Puts a camera on the network (not bound to anyone). */
    public static synchronized Camera bringOnline(String deviceId) {
        Camera c = CAMERAS.get(deviceId);
        if (c == null) {
            c = new Camera(deviceId);
            CAMERAS.put(deviceId, c);
        }
        c.online = true;
        return c;
    }

    /** An alarm of the camera at time (and a recording around it on its SD card). */
    public static synchronized void addAlarm(String deviceId, long time) {
        Camera c = bringOnline(deviceId);
        c.alarms.add(new long[] {c.alarms.size() + 1, time, 1});
        c.records.add(new long[] {time - 10000, time + 20000});
    }

    public static synchronized Camera get(String deviceId) {
        return CAMERAS.get(deviceId);
    }

    static synchronized void wifiConfigured() {
        wifiConfigured = true;
    }

    /** The camera asked about, brought onto the network when Wi-Fi configuration has run. */
    static synchronized Camera lookup(String deviceId) {
        Camera c = CAMERAS.get(deviceId);
        if (c == null && wifiConfigured && deviceId != null && deviceId.length() > 0) {
            c = bringOnline(deviceId);
            wifiConfigured = false;
        }
        return c;
    }

    static synchronized List<Camera> boundTo(String token) {
        List<Camera> list = new ArrayList<Camera>();
        for (Camera c : CAMERAS.values()) {
            if (token != null && token.equals(c.owner)) {
                list.add(c);
            }
        }
        return list;
    }

    static long parseTime(String text, long fallback) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return fallback;
        }
    }

    static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
