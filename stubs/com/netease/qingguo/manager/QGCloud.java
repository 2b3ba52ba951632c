// Stand-in for the QingGuo camera platform behind the QingGuo SDK (com.netease.qingguo).
package com.netease.qingguo.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/** The QingGuo platform in memory: the logged-in account and its cameras (id to name, online). */
public final class QGCloud {
    static String token;
    static final Map<String, String> NAMES = new LinkedHashMap<String, String>();
    static final Map<String, Boolean> ONLINE = new LinkedHashMap<String, Boolean>();

    private QGCloud() {
    }

    public static synchronized void reset() {
        token = null;
        NAMES.clear();
        ONLINE.clear();
    }

    /** A camera in the account, on line. */
    public static synchronized void addCamera(String id, String name) {
        NAMES.put(id, name);
        ONLINE.put(id, true);
    }

    /** Takes a camera off the network (it stays in the account). */
    public static synchronized void setOnline(String id, boolean online) {
        if (NAMES.containsKey(id)) ONLINE.put(id, online);
    }

    public static synchronized boolean has(String id) {
        return NAMES.containsKey(id);
    }
}
