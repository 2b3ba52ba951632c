// Stand-in for the QingGuo camera SDK (com.netease.qingguo), which the app loads from a downloaded dex (no registry serves it).
package com.netease.qingguo.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.qingguo.http.volley.QGResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The QingGuo SDK's entry, answering from the in-memory platform (QGCloud). Replies are JSON:
 * {"code":1320000,"result":{...}} on success; 1320401 before login (or with an empty token),
 * 1320404 for a camera not in the account, 1320409 for adding one twice. Replies come on the main
 * thread, to a QGResponse or as a Handler message (what 0, obj the JSON).
 */
public final class QGCameraManager {
    public static final int OK = 1320000;
    public static final int NOT_LOGGED_IN = 1320401;
    public static final int NO_CAMERA = 1320404;
    public static final int EXISTS = 1320409;

    private static int serverType;

    private QGCameraManager() {
    }

    public static void init(Context context) {
    }

    public static void setServerType(int type) {
        serverType = type;
    }

    public static void doLogin(String token, QGResponse response) {
        reply(response, null, login(token));
    }

    public static void doLogin(String token, Handler handler) {
        reply(null, handler, login(token));
    }

    public static void doAddDevice(String ssid, String password, String id, String name, double[] location, QGResponse response) {
        reply(response, null, add(id, name));
    }

    public static void doAddDevice(String ssid, String password, String id, String name, double[] location, Handler handler) {
        reply(null, handler, add(id, name));
    }

    public static void doRemoveDevice(String id, QGResponse response) {
        reply(response, null, remove(id));
    }

    public static void doRemoveDevice(String id, Handler handler) {
        reply(null, handler, remove(id));
    }

    public static void doGetDevList(QGResponse response) {
        reply(response, null, list());
    }

    public static void doGetDevList(Handler handler) {
        reply(null, handler, list());
    }

    public static void doRefreshCam(String id, boolean sync, QGResponse response) {
        reply(response, null, refresh(id));
    }

    public static void doRefreshCam(String id, boolean sync, Handler handler) {
        reply(null, handler, refresh(id));
    }

    public static void doPlayCam(String id, QGResponse response) {
        reply(response, null, play(id));
    }

    public static void doPlayCam(String id, Handler handler) {
        reply(null, handler, play(id));
    }

    private static synchronized String login(String token) {
        if (token == null || token.length() == 0) return code(NOT_LOGGED_IN, null);
        QGCloud.token = token;
        return code(OK, new JSONObject());
    }

    private static synchronized String add(String id, String name) {
        if (QGCloud.token == null) return code(NOT_LOGGED_IN, null);
        if (id == null || id.length() == 0) return code(NO_CAMERA, null);
        if (QGCloud.NAMES.containsKey(id)) return code(EXISTS, null);
        QGCloud.NAMES.put(id, name == null ? id : name);
        QGCloud.ONLINE.put(id, true);
        return code(OK, camera(id));
    }

    private static synchronized String remove(String id) {
        if (QGCloud.token == null) return code(NOT_LOGGED_IN, null);
        if (!QGCloud.NAMES.containsKey(id)) return code(NO_CAMERA, null);
        QGCloud.NAMES.remove(id);
        QGCloud.ONLINE.remove(id);
        return code(OK, new JSONObject());
    }

    private static synchronized String list() {
        if (QGCloud.token == null) return code(NOT_LOGGED_IN, null);
        try {
            JSONArray list = new JSONArray();
            for (String id : QGCloud.NAMES.keySet()) list.put(camera(id));
            return code(OK, new JSONObject().put("list", list));
        } catch (Exception e) {
            return code(OK, null);
        }
    }

    private static synchronized String refresh(String id) {
        if (QGCloud.token == null) return code(NOT_LOGGED_IN, null);
        if (!QGCloud.NAMES.containsKey(id)) return code(NO_CAMERA, null);
        return code(OK, camera(id));
    }

    private static synchronized String play(String id) {
        if (QGCloud.token == null) return code(NOT_LOGGED_IN, null);
        if (!QGCloud.NAMES.containsKey(id) || !Boolean.TRUE.equals(QGCloud.ONLINE.get(id))) return code(NO_CAMERA, null);
        try {
            return code(OK, new JSONObject().put("rtmpUrl", "rtmp://qingguo.standin/live/" + id));
        } catch (Exception e) {
            return code(NO_CAMERA, null);
        }
    }

    private static JSONObject camera(String id) {
        try {
            // status 0 is online
            return new JSONObject().put("deviceId", id).put("name", QGCloud.NAMES.get(id)).put("snapshot", "")
                    .put("status", Boolean.TRUE.equals(QGCloud.ONLINE.get(id)) ? 0 : 1);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String code(int code, JSONObject result) {
        try {
            JSONObject o = new JSONObject().put("code", code);
            o.put("result", result != null ? result : new JSONObject());
            if (code != OK) o.put("msg", "error " + code);
            return o.toString();
        } catch (Exception e) {
            return "{\"code\":" + code + "}";
        }
    }

    private static void reply(final QGResponse response, final Handler handler, final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) response.onResponse(json);
                if (handler != null) handler.sendMessage(Message.obtain(handler, 0, json));
            }
        });
    }
}
