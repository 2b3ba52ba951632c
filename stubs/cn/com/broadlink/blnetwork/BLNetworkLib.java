package cn.com.broadlink.blnetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the BroadLink network library (libBLNetwork.so) that BLNetwork.sendRequest hands
 * its JSON commands to. It keeps a small room of devices in memory: easyconfig with a non-empty
 * SSID brings an RM2 remote (type 10002), an SP2 socket (10001) and an A1 air monitor (10004)
 * onto the network, where probe_list finds them; device_add remembers them; device_state,
 * sp2_* and sp3_* (switch and timers), a1_refresh (the device's own readings) and rm2_* act on
 * them, a device off the network answering only device_state. A learning gives the code of the
 * next key pointed at the remote (Device.toLearn), one key a learning. Every reply is JSON with
 * an int "code", 0 meaning success, as the library's.
 */
public final class BLNetworkLib {

    /** Code the library gives for a device it does not know. */
    public static final int CODE_NO_DEVICE = -3;
    /** Code for rm2_code when no key has been pointed at the remote since rm2_study. */
    public static final int CODE_NOT_LEARNED = -4;
    /** Code for a command to a device that is off the network. */
    public static final int CODE_OFFLINE = -5;
    /** Code for an unknown command. */
    public static final int CODE_UNKNOWN = -1;

    /** A device in the room; tests read and set its state. */
    public static final class Device {
        public String mac, type, name, key = "";
        public int lock, id, password, status;
        public boolean added, studying, online = true;
        /** The A1's readings. */
        public double temperature, humidity;
        public int light, air, noisy;
        /** The codes of the keys pointed at the remote, each learned by the next rm2_code after a study. */
        public final LinkedList<String> toLearn = new LinkedList<String>();
        /** The socket's timers, as sp2_task/sp3_task set them. */
        public JSONArray periodicTasks = new JSONArray(), timerTasks = new JSONArray();
        /** The codes rm2_send sent. */
        public final List<String> sent = new ArrayList<String>();
        Device(String mac, String type, String name) { this.mac = mac; this.type = type; this.name = name; }
    }

    private static final Map<String, Device> ROOM = new LinkedHashMap<String, Device>();
    private static boolean initialised;

    private BLNetworkLib() {}

    /** Forgets every device (for tests). */
    public static synchronized void reset() {
        ROOM.clear();
        initialised = false;
    }

    /** Puts a device on the network as easyconfig would. */
    public static synchronized Device bringOnline(String mac, String type, String name) {
        Device d = new Device(mac, type, name);
        ROOM.put(mac, d);
        return d;
    }

    public static synchronized Device device(String mac) {
        return ROOM.get(mac);
    }

    public static synchronized String dispatch(String request, String deviceId, String deviceModel) {
        try {
            JSONObject in = new JSONObject(request);
            String command = in.optString("command");
            if ("network_init".equals(command)) {
                initialised = true;
                return ok();
            }
            if ("SDK_version".equals(command)) {
                return ok().replace("}", ",\"version\":\"standin-1.0\"}");
            }
            if ("easyconfig".equals(command)) {
                if (in.optString("ssid").length() == 0) return fail(-2, "no ssid");
                if (!ROOM.containsKey("b4:43:0d:00:00:02")) bringOnline("b4:43:0d:00:00:02", "10002", "RM2");
                if (!ROOM.containsKey("b4:43:0d:00:00:01")) bringOnline("b4:43:0d:00:00:01", "10001", "SP2");
                if (!ROOM.containsKey("b4:43:0d:00:00:04")) bringOnline("b4:43:0d:00:00:04", "10004", "A1");
                return ok();
            }
            if ("cancel_easyconfig".equals(command)) return ok();
            if ("probe_list".equals(command)) {
                JSONArray list = new JSONArray();
                for (Device d : ROOM.values()) {
                    JSONObject o = new JSONObject();
                    o.put("mac", d.mac).put("type", d.type).put("name", d.name).put("lock", d.lock)
                            .put("password", d.password).put("id", d.id).put("key", d.key);
                    list.put(o);
                }
                return new JSONObject().put("code", 0).put("msg", "success").put("list", list.toString()).toString();
            }
            Device d = ROOM.get(in.optString("mac"));
            if ("device_add".equals(command)) {
                if (d == null) {
                    d = new Device(in.optString("mac"), in.optString("type"), in.optString("name"));
                    ROOM.put(d.mac, d);
                }
                d.added = true;
                d.name = in.optString("name", d.name);
                d.lock = in.optInt("lock");
                d.id = in.optInt("id");
                d.password = in.optInt("password");
                d.key = in.optString("key");
                return ok();
            }
            if (d == null) {
                return command.length() == 0 ? fail(CODE_UNKNOWN, "no command") : fail(CODE_NO_DEVICE, "device not found");
            }
            if ("device_update".equals(command)) {
                d.name = in.optString("name", d.name);
                d.lock = in.optInt("lock");
                return ok();
            }
            if ("device_state".equals(command)) {
                // LOCAL: reached on the home network (REMOTE would be through the cloud).
                return new JSONObject().put("code", 0).put("msg", "success").put("status", d.online ? "LOCAL" : "OFFLINE").toString();
            }
            if (!d.online) {
                return fail(CODE_OFFLINE, "device offline");
            }
            if (command.startsWith("sp2_") || command.startsWith("sp3_")) {
                if ("sp2_control".equals(command)) d.status = in.optInt("status");
                if (in.has("periodic_task")) d.periodicTasks = in.getJSONArray("periodic_task");
                if (in.has("timer_task")) d.timerTasks = in.getJSONArray("timer_task");
                return new JSONObject().put("code", 0).put("msg", "success").put("status", d.status)
                        .put("lock", d.lock).put("name", d.name)
                        .put("periodic_task", d.periodicTasks).put("timer_task", d.timerTasks).toString();
            }
            if ("a1_refresh".equals(command)) {
                return new JSONObject().put("code", 0).put("msg", "success").put("temperature", d.temperature)
                        .put("humidity", d.humidity).put("light", d.light).put("air", d.air).put("noisy", d.noisy).toString();
            }
            if ("rmpro_cancel_study".equals(command)) {
                d.studying = false;
                return ok();
            }
            if ("rm2_study".equals(command) || "rmpro_scan_study".equals(command)) {
                d.studying = true;
                return ok();
            }
            if ("rm2_code".equals(command)) {
                if (!d.studying || d.toLearn.isEmpty()) return fail(CODE_NOT_LEARNED, "no code learned");
                d.studying = false;
                return new JSONObject().put("code", 0).put("msg", "success").put("data", d.toLearn.poll()).toString();
            }
            if ("rm2_send".equals(command)) {
                if (in.optString("data").length() == 0) return fail(-2, "no data");
                d.sent.add(in.optString("data"));
                return ok();
            }
            return fail(CODE_UNKNOWN, "unknown command " + command);
        } catch (JSONException e) {
            return "{\"code\":-1,\"msg\":\"bad request\"}";
        }
    }

    private static String ok() {
        return "{\"code\":0,\"msg\":\"success\"}";
    }

    private static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
