package cn.com.broadlink.blnetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the BroadLink network library (libBLNetwork.so) that BLNetwork.sendRequest hands
 * its JSON commands to. It keeps a small room of devices in memory: easyconfig with a non-empty
 * SSID brings an RM2 remote (type 10002), an SP2 socket (10001) and an A1 air monitor (10004)
 * onto the network, where probe_list finds them; device_add remembers them; sp2_*, a1_refresh and
 * rm2_* act on them. Every reply is JSON with an int "code", 0 meaning success, as the library's.
 */
public final class BLNetworkLib {

    /** Code the library gives for a device it does not know. */
    public static final int CODE_NO_DEVICE = -3;
    /** Code for rm2_code when nothing has been learned since rm2_study. */
    public static final int CODE_NOT_LEARNED = -4;
    /** Code for an unknown command. */
    public static final int CODE_UNKNOWN = -1;
    /** The infrared code the stand-in remote "learns" (an air conditioner's power key). */
    public static final String LEARNED_CODE = "2600ca008d950c3a0c3a0c160c160c3a0c160c160c160c3a0c160c160c3a0c3a0c160c3a0c3a0c3a";

    static final class Device {
        String mac, type, name, key = "";
        int lock, id, password, status;
        boolean added, studying, learned;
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
    public static synchronized void bringOnline(String mac, String type, String name) {
        ROOM.put(mac, new Device(mac, type, name));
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
                return new JSONObject().put("code", 0).put("msg", "success").put("status", "ONLINE").toString();
            }
            if ("sp2_refresh".equals(command) || "sp2_control".equals(command) || "sp2_task".equals(command)) {
                if ("sp2_control".equals(command)) d.status = in.optInt("status");
                return new JSONObject().put("code", 0).put("msg", "success").put("status", d.status)
                        .put("lock", d.lock).put("name", d.name)
                        .put("periodic_task", new JSONArray()).put("timer_task", new JSONArray()).toString();
            }
            if ("a1_refresh".equals(command)) {
                return new JSONObject().put("code", 0).put("msg", "success").put("temperature", 24.5)
                        .put("humidity", 45.0).put("light", 1).put("air", 0).put("noisy", 0).toString();
            }
            if ("rm2_study".equals(command)) {
                d.studying = true;
                d.learned = true;
                return ok();
            }
            if ("rm2_code".equals(command)) {
                if (!d.learned) return fail(CODE_NOT_LEARNED, "no code learned");
                d.learned = false;
                d.studying = false;
                return new JSONObject().put("code", 0).put("msg", "success").put("data", LEARNED_CODE).toString();
            }
            if ("rm2_send".equals(command)) {
                return in.optString("data").length() == 0 ? fail(-2, "no data") : ok();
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
