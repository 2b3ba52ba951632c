// Stand-in for the BroadLink network library (libBLNetwork, which BLNetwork.broadlink_request_dispatch binds) and the devices it reaches on the home LAN: sockets, A1 monitors and RM remotes answering the SDK's JSON commands.
package broadlinkstandin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BroadLinkStandIn {

    /** A device: its SDK type code (10001 SP, 10016 SPMini, 10024 SPMiniV2, 10004 A1, 10002 RM, 10026 RM Pro). */
    public static class Device {
        public final String mac;
        public final String type;
        public String name;
        public int lock;
        public int id = 1;
        public int password = 1234;
        public String key = "0102030405060708";
        public boolean online = true;
        /** Socket relay: 1 on, 0 off. */
        public int status;
        public JSONArray periodicTasks = new JSONArray();
        public JSONArray timerTasks = new JSONArray();
        /** A1 readings. */
        public double temperature = 24.5, humidity = 50;
        public int light = 1, air = 1, noisy = 0;
        /** RM: learning, the code a key press gave while learning, the codes sent. */
        public boolean learning;
        public String pressedCode;
        public final List<String> sent = new ArrayList<String>();

        public Device(String mac, String type, String name) {
            this.mac = mac;
            this.type = type;
            this.name = name;
        }
    }

    /** Devices on the home Wi-Fi, by MAC. */
    public static final Map<String, Device> lan = new LinkedHashMap<String, Device>();
    /** Devices waiting for the Wi-Fi an easy-config gives them. */
    public static final List<Device> pairing = new ArrayList<Device>();
    /** Devices the library was given by device_add. */
    public static final Map<String, Device> added = new LinkedHashMap<String, Device>();
    /** The Wi-Fi the last easy-config carried. */
    public static String configuredSsid, configuredPassword;
    public static final List<String> commands = new ArrayList<String>();
    private static boolean initialized;

    public static synchronized void reset() {
        lan.clear();
        pairing.clear();
        added.clear();
        commands.clear();
        configuredSsid = configuredPassword = null;
        initialized = false;
    }

    public static synchronized Device addToLan(String mac, String type, String name) {
        Device d = new Device(mac, type, name);
        lan.put(mac, d);
        return d;
    }

    /** The library's one entry: a JSON command in, a JSON answer out. */
    public static synchronized String dispatch(String request) {
        try {
            JSONObject in = new JSONObject(request);
            String command = in.optString("command");
            commands.add(command);
            if ("network_init".equals(command)) {
                initialized = true;
                return ok().toString();
            }
            if (!initialized) {
                return answer(4, "network not init").toString();
            }
            return handle(command, in).toString();
        } catch (JSONException e) {
            return "{\"code\":-1,\"msg\":\"bad request\"}";
        }
    }

    private static JSONObject handle(String command, JSONObject in) throws JSONException {
        if ("SDK_version".equals(command)) {
            return ok().put("version", "1.0");
        }
        if ("easyconfig".equals(command)) {
            configuredSsid = in.optString("ssid");
            configuredPassword = in.optString("password");
            for (Device d : pairing) {
                lan.put(d.mac, d);
            }
            pairing.clear();
            return ok();
        }
        if ("cancel_easyconfig".equals(command)) {
            return ok();
        }
        if ("probe_list".equals(command)) {
            JSONArray list = new JSONArray();
            for (Device d : lan.values()) {
                if (d.online) {
                    list.put(new JSONObject().put("mac", d.mac).put("type", d.type).put("name", d.name)
                            .put("lock", d.lock).put("id", d.id).put("password", d.password).put("key", d.key));
                }
            }
            return ok().put("list", list);
        }
        if ("device_add".equals(command)) {
            Device d = lan.get(in.optString("mac"));
            if (d == null) {
                d = new Device(in.optString("mac"), in.optString("type"), in.optString("name"));
                d.online = false;
            }
            added.put(d.mac, d);
            return ok();
        }
        Device d = added.get(in.optString("mac"));
        if (d == null) {
            return answer(-7, "device not added");
        }
        if ("device_state".equals(command)) {
            return ok().put("status", d.online ? "LOCAL" : "OFFLINE");
        }
        if (!d.online) {
            return answer(-3, "device offline");
        }
        if ("device_update".equals(command)) {
            d.name = in.optString("name", d.name);
            d.lock = in.optInt("lock", d.lock);
            return ok();
        }
        if ("sp2_refresh".equals(command) || "sp3_refresh".equals(command)) {
            return ok().put("status", d.status).put("lock", d.lock).put("name", d.name)
                    .put("periodic_task", d.periodicTasks).put("timer_task", d.timerTasks);
        }
        if ("sp2_control".equals(command)) {
            d.status = in.optInt("status");
            return ok();
        }
        if ("sp2_task".equals(command) || "sp3_task".equals(command)) {
            d.name = in.optString("name", d.name);
            if (in.has("periodic_task")) d.periodicTasks = in.getJSONArray("periodic_task");
            if (in.has("timer_task")) d.timerTasks = in.getJSONArray("timer_task");
            return ok();
        }
        if ("a1_refresh".equals(command)) {
            return ok().put("temperature", d.temperature).put("humidity", d.humidity).put("light", d.light)
                    .put("air", d.air).put("noisy", d.noisy).put("name", d.name).put("lock", d.lock);
        }
        if ("rm2_study".equals(command) || "rmpro_scan_study".equals(command)) {
            d.learning = true;
            d.pressedCode = null;
            return ok();
        }
        if ("rmpro_cancel_study".equals(command)) {
            d.learning = false;
            return ok();
        }
        if ("rm2_code".equals(command)) {
            if (!d.learning || d.pressedCode == null) {
                return answer(-5, "no code learned");
            }
            d.learning = false;
            return ok().put("data", d.pressedCode);
        }
        if ("rm2_send".equals(command)) {
            d.sent.add(in.optString("data"));
            return ok();
        }
        return answer(-1, "unknown command " + command);
    }

    private static JSONObject ok() throws JSONException {
        return answer(0, "success");
    }

    private static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
