// Stand-in for the home gateway (TCP 17998), its cloud relay (https://<ServerURL>/plugin/post), the platform API, the message centre and the account server's captcha call: keeps one gateway's state on 127.0.0.1.
package gatewayservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public class GatewayStandIn {
    public static final int MAX_DDNS = 5;
    /** The HTTPS side's port when the platform has a fixed one (the tests' messageUrl names it). */
    public static final int HTTPS_PORT = 18443;

    private final HttpServer platform;
    private final HttpsServer https;
    private ServerSocket tcp;
    private final Map<String, Integer> refused = new HashMap<>();
    private final Map<String, String> recommenders = new HashMap<>();

    /** What the gateway and the platform hold; commands read and change it. */
    public final JSONObject info = new JSONObject();
    public final JSONObject service = new JSONObject();
    public final Map<String, JSONObject> wifi = new HashMap<>();
    public final JSONObject guest = new JSONObject();
    public final JSONArray ddns = new JSONArray();
    public final JSONArray hosts = new JSONArray();
    public final JSONArray hostTimers = new JSONArray();
    public final JSONArray restartTimers = new JSONArray();
    public final JSONObject mesh = new JSONObject();
    public final JSONArray plugins = new JSONArray();
    public final JSONArray meshAps = new JSONArray();
    /** The platform's menu (menuTitle, rightCode) and banners (img, url, type) for the app's home. */
    public final JSONArray appMenus = new JSONArray();
    public final JSONArray banners = new JSONArray();
    /** The message centre's messages (msgNo, phoneNumber, category, title, content, time). */
    public final JSONArray messages = new JSONArray();
    public String accessToken = "";
    public String userAdminPassword = "useradmin1";
    public boolean bound = false;
    /** Whether the gateway is online (the platform's Online for it; while offline its connect answers -4). */
    public boolean online = true;
    /** The newest app versionCode the platform offers; 0 offers none. */
    public int latestVersion = 0;
    public volatile int reboots = 0;
    public int lineRateKBps = 2560;
    private String speedTestUrl = "";
    private int speedTestSeconds = 0;
    public volatile String lastCommand = "";
    public volatile int captchas = 0;
    /** The state a LOID registration ends in, and its progress (-1: none asked for). */
    public String registerEnd = "REGISTER_OK";
    private int registerProgress = -1;

    /** The platform (ApiConfig, plain HTTP) listens on platformPort, the gateway's cloud host and the message centre (HTTPS) on HTTPS_PORT (a free port when platformPort is 0). */
    public GatewayStandIn(SSLContext ssl, int platformPort) throws IOException {
        platform = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), platformPort), 0);
        platform.createContext("/", this::handleHttp);
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), platformPort == 0 ? 0 : HTTPS_PORT), 0);
        } catch (IOException e) {
            platform.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handleHttp);
        try {
            info.put("MAC", "28:6C:07:AA:BB:CC").put("SN", "SN20150001").put("LOID", "loid0001")
                    .put("CARD", "").put("Name", "我的网关").put("PlatformID", "CTWRT")
                    .put("SWVersion", "V1.0.2").put("HDVersion", "HW1.0").put("DevName", "E8-C")
                    .put("LanIPAddr", "192.168.1.1").put("WanIPAddr", "10.0.0.2").put("DualBand", "1")
                    .put("APIVersion", "1.0").put("Version", "1.0.2").put("CpuPercent", "12")
                    .put("MemPercent", "34").put("SYSDuration", "3600").put("PPPoEDuration", "3500")
                    .put("PONDuration", "3550");
            service.put("LEDStatus", "ON").put("HGWSLEEP", "1").put("wifiEnable", "0")
                    .put("wifiStartTime", "").put("wifiEndTime", "").put("wifiControlCycle", "");
            wifi.put("0", new JSONObject().put("SSIDIndex", "0").put("Enable", "1")); // the radio's master switch
            wifi.put("1", new JSONObject().put("SSIDIndex", "1").put("SSID", "ChinaNet-AABB").put("PWD", "12345678")
                    .put("ENCRYPT", "4").put("Enable", "1").put("PowerLevel", "1").put("MaxPowerValue", "100").put("Channel", "0"));
            wifi.put("5", new JSONObject().put("SSIDIndex", "5").put("SSID", "ChinaNet-AABB-5G").put("PWD", "12345678")
                    .put("ENCRYPT", "4").put("Enable", "1").put("PowerLevel", "1").put("MaxPowerValue", "100").put("Channel", "0"));
            guest.put("SSIDIndex", "2").put("SSID", "ChinaNet-AABB-guest").put("GuestSSID", "ChinaNet-AABB-guest")
                    .put("PWD", "").put("Encrypt", "0").put("SSIDEnable", "0").put("TimerEnable", "0")
                    .put("GuestWifiStartTime", "").put("LastTime", "0");
            hosts.put(new JSONObject().put("MAC", "A0:B1:C2:D3:E4:F5").put("DevName", "phone").put("IP", "192.168.1.2")
                    .put("DevType", "Phone").put("ConnectType", "1").put("Active", "1").put("InternetAccess", "2")
                    .put("StorageAccess", "1").put("MaxUSBandwidth", "0").put("MaxDSBandwidth", "0")
                    .put("OnlineTime", "120").put("LatestActiveTime", "120").put("LatestInactiveTime", "0"));
            mesh.put("SameWiFiSwitch", 0).put("SameStatusSwitch", 0);
            plugins.put(new JSONObject().put("PName", "智能组网").put("Plugin_Name", "com.chinatelecom.inter_connd")
                    .put("package_name", "com.chinatelecom.inter_connd").put("Version", "2.03").put("pluginState", 1))
                    .put(new JSONObject().put("PName", "迅雷").put("Plugin_Name", "xunlei_plugin")
                    .put("package_name", "com.xunlei.tvassistantforyueme").put("Version", "1.2").put("pluginState", 1));
            meshAps.put(new JSONObject().put("Vendor", "CT").put("Model", "AP-1").put("MAC", "28:6C:07:AA:BB:01")
                    .put("HDVersion", "HW1.0").put("SWVersion", "V1.0").put("ConnectType", "1").put("OnlineTime", "600")
                    .put("wifiSwitch", 1)
                    .put("2.4G", new JSONObject().put("apidx", 1).put("ssid", "ChinaNet-AABB").put("pwd", "12345678").put("enable", 1))
                    .put("5G", new JSONObject().put("apidx", 5).put("ssid", "ChinaNet-AABB-5G").put("pwd", "12345678").put("enable", 1)));
            appMenus.put(new JSONObject().put("menuTitle", "一键测速").put("rightCode", "1101"))
                    .put(new JSONObject().put("menuTitle", "智能组网").put("rightCode", "1102"));
            banners.put(new JSONObject().put("img", "http://" + host() + "/banner1.png").put("url", "http://" + host() + "/promo").put("type", 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts both HTTP sides and the gateway's TCP service on tcpPort (17998 for the screens). */
    public GatewayStandIn start(int tcpPort) throws IOException {
        platform.start();
        https.start();
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tcpPort));
        Thread t = new Thread(this::serveTcp, "gateway-standin-tcp");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        platform.stop(0);
        https.stop(0);
        try {
            if (tcp != null) tcp.close();
        } catch (IOException ignored) {
        }
    }

    /** host:port of the HTTPS side, as the platform hands it out in ServerURL. */
    public String host() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** The next requests of this command get this Result from the relay (e.g. -2 token, -4 offline). */
    public void refuse(String cmdType, int result) {
        refused.put(cmdType, result);
    }

    // ---- HTTP: platform API and the plugin relay ----

    private void handleHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/app.apk")) {
            // the offered version's package: a zip whose manifest entry names its versionCode
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("versionCode=" + latestVersion).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.size());
            ex.getResponseBody().write(apk.toByteArray());
            ex.close();
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (body.contains("=") && !body.trim().startsWith("{")) q.putAll(query(body));
        String reply;
        try {
            reply = route(path, q, body);
        } catch (JSONException e) {
            reply = null;
        }
        byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        // no kept-alive connections: a client must not reuse one to a stand-in that has stopped
        ex.getResponseHeaders().set("Connection", "close");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private String route(String path, Map<String, String> q, String body) throws JSONException {
        if (path.endsWith("/plugin/post")) {
            if (!accessToken.equals(q.get("token"))) return result(-2).toString();
            // the app posts the command as a form field (Parameter=<json>) or as the JSON body itself
            return plugin(new JSONObject(q.getOrDefault("Parameter", body))).toString();
        }
        if (path.endsWith("/api/account/captcha.do")) {
            captchas++;
            return new JSONObject().put("result", 0).put("msg", "验证码已发送").toString();
        }
        if (path.endsWith("/authorize")) {
            accessToken = UUID.randomUUID().toString();
            return new JSONObject().put("access_token", accessToken).put("expire_in", "86400")
                    .put("mobile_name", "13300000000").put("user_acct", "13300000000").put("userId", "1")
                    .put("flag", "0").put("display_flag", "0").put("scope", "").toString();
        }
        if (path.endsWith("/stat/rpc.do")) {
            return recommended(new JSONObject(body)).toString();
        }
        if (!path.endsWith("/update/check") && !path.endsWith("/findAppBanner")
                && !accessToken.equals(q.get("token")) && !accessToken.equals(q.get("access_token"))) {
            return new JSONObject().put("Result", "-2").toString();
        }
        if (path.endsWith("/device/getbind")) {
            JSONArray list = new JSONArray();
            if (bound) list.put(new JSONObject().put("Name", info.getString("Name")).put("mac", info.getString("MAC"))
                    .put("MAC", info.getString("MAC")).put("LOID", info.getString("LOID")).put("Online", online ? "1" : "0")
                    .put("PlatformID", info.getString("PlatformID")).put("ServerURL", host())
                    .put("ServerURL1", host()).put("DownloadURL", "http://" + host() + "/speed.bin"));
            return new JSONObject().put("Result", "0").put("List", list).toString();
        }
        if (path.endsWith("/Message/v1/getMessage")) {
            // the phone's messages of the category, pageNum to a page
            JSONArray list = new JSONArray();
            int size = Integer.parseInt(q.getOrDefault("pageNum", "20")), skip = (Integer.parseInt(q.getOrDefault("pageIndex", "1")) - 1) * size;
            for (int i = 0; i < messages.length() && list.length() < size; i++) {
                JSONObject m = messages.getJSONObject(i);
                if (m.optString("phoneNumber").equals(q.get("phoneNumber")) && m.optString("category").equals(q.get("category")) && skip-- <= 0) list.put(m);
            }
            return result(0).put("List", list).toString();
        }
        if (path.endsWith("/Message/v1/deleteMessage")) {
            // msgNo: the ids as one string, a JSON array's text
            JSONObject asked = new JSONObject(body);
            String ids = new JSONArray(asked.optString("msgNo", "[]")).toString();
            for (int i = messages.length() - 1; i >= 0; i--) {
                JSONObject m = messages.getJSONObject(i);
                if (m.optString("phoneNumber").equals(asked.optString("phoneNumber"))
                        && ids.contains(JSONObject.quote(m.optString("msgNo")))) messages.remove(i);
            }
            return result(0).toString();
        }
        if (path.endsWith("/device/connect")) {
            if (!bound || !info.getString("MAC").equals(q.get("MAC"))) return result(-3).toString();
            if (!online) return result(-4).toString();
            return result(0).put("ServerURL", host()).toString();
        }
        if (path.endsWith("/device/bind")) {
            // the LOID may be left out ("": the bind by MAC alone)
            String loid = q.getOrDefault("LOID", "");
            if (!info.getString("MAC").equals(q.get("MAC")) || !loid.isEmpty() && !info.getString("LOID").equals(loid))
                return result(-3).toString();
            if (bound) return result(-18).toString();
            bound = true;
            return result(0).toString();
        }
        if (path.endsWith("/device/unbind")) {
            if (!bound) return result(-3).toString();
            bound = false;
            return result(0).toString();
        }
        if (path.endsWith("/device/setname")) {
            String name = q.get("name") != null ? q.get("name") : q.get("Name");
            if (!bound || name == null || name.isEmpty()) return result(-1).toString();
            info.put("Name", name);
            return result(0).toString();
        }
        if (path.endsWith("/device/listplugin")) {
            if (!bound || !info.getString("MAC").equals(q.get("MAC"))) return result(-3).toString();
            return result(0).put("List", plugins).toString();
        }
        if (path.endsWith("/findAppBanner")) {
            JSONArray images = new JSONArray(), urls = new JSONArray(), types = new JSONArray();
            for (int i = 0; i < banners.length(); i++) {
                images.put(banners.getJSONObject(i).getString("img"));
                urls.put(banners.getJSONObject(i).getString("url"));
                types.put(banners.getJSONObject(i).getInt("type"));
            }
            return new JSONObject().put("Result", 0).put("BannerData", new JSONObject().put("bannerImgUrlList", images)
                    .put("bannerUrlList", urls).put("bannerUrlParamTypeList", types)).toString();
        }
        if (path.endsWith("/findAppMenu")) {
            return new JSONObject().put("result", 0).put("menus", appMenus).toString();
        }
        if (path.endsWith("/update/check")) {
            if (Integer.parseInt(q.get("ver")) < latestVersion) {
                return new JSONObject().put("Result", 0).put("method", 0).put("statement", "发现新版本。修复问题")
                        .put("download_url", "https://" + host() + "/app.apk").toString();
            }
            return new JSONObject().put("result", 1).toString();
        }
        return null;
    }

    /** The recommender's JSON-RPC: register keeps one number per user account, queryMobileNumber answers it. */
    private JSONObject recommended(JSONObject call) throws JSONException {
        JSONObject param = new JSONArray(call.getJSONObject("params").getString("data")).getJSONObject(0);
        String account = param.optString("user_account");
        String answer;
        if ("register".equals(call.optString("method"))) {
            answer = recommenders.containsKey(account) ? "10004" : "10000";
            recommenders.putIfAbsent(account, param.getString("mobile_number"));
        } else {
            answer = recommenders.getOrDefault(account, "");
        }
        return new JSONObject().put("jsonrpc", "2.0").put("id", call.optString("id"))
                .put("result", new JSONObject().put("Result", answer).toString());
    }

    private JSONObject plugin(JSONObject cmd) throws JSONException {
        String type = cmd.optString("CmdType");
        lastCommand = type;
        if (refused.containsKey(type)) return result(refused.get(type));
        JSONObject p = new JSONObject().put("Status", "0");
        switch (type) {
            case "REGISTER":
            case "REGISTER_GETSTAT":
                // the relay hands the LOID registration to the gateway
                return lan(cmd);
            case "GET_VERSION":
            case "QUERY_SYSTEM_INFO":
                copy(info, p);
                break;
            case "QUERY_CPU_INFO":
                p.put("Percent", info.getString("CpuPercent"));
                break;
            case "QUERY_MEM_INFO":
                p.put("Percent", info.getString("MemPercent"));
                break;
            case "GET_TIME_DURATION":
                p.put("SYSDuration", info.getString("SYSDuration")).put("PPPoEDuration", info.getString("PPPoEDuration"))
                        .put("PONDuration", info.getString("PONDuration"));
                break;
            case "GET_SERVICE":
                copy(service, p);
                break;
            case "SET_LED_STATUS":
            case "SET_SLEEP_STATUS":
                setService(cmd);
                break;
            case "SET_HG_WIFI_TIMER":
                // the Wi-Fi's daily on/off timer (green power)
                service.put("wifiEnable", cmd.optString("Enable")).put("wifiStartTime", cmd.optString("StartTime"))
                        .put("wifiEndTime", cmd.optString("EndTime")).put("wifiControlCycle", cmd.optString("ControlCycle"));
                break;
            case "HG_COMMAND_REBOOT":
                reboots++;
                break;
            case "GET_HG_LOID":
                p.put("LOID", info.getString("LOID")).put("CARD", info.getString("CARD"));
                break;
            case "GET_WIFI_INFO":
            case "GET_WLAN_INTF_INFO": {
                JSONObject w = wifi.get(cmd.optString("SSIDIndex", "1"));
                if (w == null) return status(p, "1", "NO_SSID");
                copy(w, p);
                p.put("PWD", sealed(w.optString("PWD"))).put("LOID", info.getString("LOID"))
                        .put("wifiEnable", wifi.get("0").getString("Enable")).put("Active", service.getString("wifiEnable"))
                        .put("wifiStartTime", service.getString("wifiStartTime")).put("wifiEndTime", service.getString("wifiEndTime"));
                break;
            }
            case "SET_WIFI_INFO": {
                if (guest.getString("SSIDIndex").equals(cmd.optString("SSIDIndex"))) {
                    // the guest network's Enable "0" keeps it on, "1" turns it off (as both guest screens send it)
                    guest.put("SSIDEnable", "0".equals(cmd.optString("Enable")) ? "1" : "0");
                    if (!cmd.optString("SSID").isEmpty()) guest.put("GuestSSID", cmd.optString("SSID")).put("SSID", cmd.optString("SSID"));
                    if (!cmd.optString("PWD").isEmpty()) guest.put("PWD", cmd.optString("PWD"));
                    if (!cmd.optString("ENCRYPT").isEmpty()) guest.put("Encrypt", cmd.optString("ENCRYPT"));
                    break;
                }
                JSONObject w = wifi.get(cmd.optString("SSIDIndex", "1"));
                if (w == null) return plugged(status(p, "1", "NO_SSID"));
                if (cmd.has("PWD") && !cmd.optString("PWD").isEmpty() && cmd.optString("PWD").length() < 8)
                    return plugged(status(p, "1", "PWD_TOO_SHORT"));
                // the screens send "" for each value they leave as it is; Enable, as for the guest network,
                // is the switch's state as the screen shows it, which the gateway turns over
                for (Iterator<String> it = cmd.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!cmd.optString(k).isEmpty() && !k.equals("CmdType") && !k.equals("SequenceId"))
                        w.put(k, !k.equals("Enable") ? cmd.get(k) : "0".equals(cmd.optString(k)) ? "1" : "0");
                }
                break;
            }
            case "GET_GUEST_WIFI_INFO":
                copy(guest, p);
                p.put("PWD", sealed(guest.optString("PWD"))).put("LOID", info.getString("LOID"));
                p.put("SSID1", wifi.get("1").getString("SSID")).put("SSID5", wifi.get("5").getString("SSID"));
                break;
            case "SET_GUEST_WIFI_CLOSE_TIMER":
                copyExcept(cmd, guest);
                break;
            case "GET_DDNS":
                // each entry's status from its state: 1 switched off ("1"), 2 settings missing, 0 running
                for (int i = 0; i < ddns.length(); i++) {
                    JSONObject d = ddns.getJSONObject(i);
                    boolean missing = d.optString("Username").isEmpty() || d.optString("Password").isEmpty()
                            || d.optString("DDNSDomainName").isEmpty() || d.optString("DDNSHostName").isEmpty();
                    d.put("DDNSStatus", !"0".equals(d.optString("DDNSCfgEnabled")) ? "1" : missing ? "2" : "0");
                }
                p.put("DDNSList", ddns);
                break;
            case "SET_DDNS":
                if (!setDdns(cmd)) return plugged(status(p, "1", "DDNS_LIST_FULL"));
                break;
            case "DELETE_DDNS":
                if (!deleteDdns(cmd.optString("DDNSHostName"))) return plugged(status(p, "1", "NO_SUCH_DDNS"));
                break;
            case "GET_LAN_NET_INFO": {
                // name:type:MAC:IP:connection of each device that may go online, "/" between them (MACs without colons)
                StringBuilder info = new StringBuilder();
                for (int i = 0; i < hosts.length(); i++) {
                    JSONObject h = hosts.getJSONObject(i);
                    if (blocked(h)) continue;
                    info.append(info.length() == 0 ? "" : "/").append(h.optString("DevName")).append(':')
                            .append(h.optString("DevType")).append(':').append(h.optString("MAC").replace(":", "")).append(':')
                            .append(h.optString("IP")).append(':').append(h.optString("ConnectType"));
                }
                p.put("Info", info.toString());
                break;
            }
            case "GET_LANHOST_INFO": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < hosts.length(); i++) {
                    JSONObject h = hosts.getJSONObject(i);
                    // MACs without colons, as the newer device list compares them
                    list.put(new JSONObject().put("MAC", h.optString("MAC").replace(":", "")).put("DN", h.optString("DevName"))
                            .put("DT", h.optString("DevType")).put("IP", h.optString("IP"))
                            .put("CT", h.optInt("ConnectType")).put("Act", h.optInt("Active"))
                            .put("IA", blocked(h) ? "0" : h.optString("InternetAccess"))
                            .put("SA", h.optInt("StorageAccess")).put("MUB", h.optLong("MaxUSBandwidth"))
                            .put("MDB", h.optLong("MaxDSBandwidth")).put("OT", h.optString("OnlineTime"))
                            .put("LAT", h.optString("LatestActiveTime")).put("LIT", h.optString("LatestInactiveTime"))
                            .put("DON", h.optString("DeviceOnlineNofication", "0")).put("Br", h.optString("Brand"))
                            .put("Mo", h.optString("Model")).put("OS", h.optString("OS"))
                            .put("LTS", timed(h.optString("MAC")) ? "1" : "0"));
                }
                p.put("DevList", list);
                break;
            }
            case "GET_ATTACH_DEVICE_RIGHT":
            case "GET_ATTACH_DEVICE_STORAGE_ACCESS_BLACKLIST": {
                // the blocked devices' MACs (without colons) and names, "/" between them: "MAC1/MAC2" and
                // DevNameList "name1/name2"; the storage blacklist puts "/" before each and calls its names NameList
                boolean storage = type.endsWith("BLACKLIST");
                StringBuilder macs = new StringBuilder(), names = new StringBuilder();
                for (int i = 0; i < hosts.length(); i++) {
                    JSONObject h = hosts.getJSONObject(i);
                    if (!blocked(h)) continue;
                    String sep = storage || macs.length() > 0 ? "/" : "";
                    macs.append(sep).append(h.optString("MAC").replace(":", ""));
                    names.append(sep).append(h.optString("DevName"));
                }
                p.put("MACList", macs.toString()).put(storage ? "NameList" : "DevNameList", names.toString());
                break;
            }
            case "SET_ATTACH_DEVICE_NAME":
            case "SET_ATTACH_DEVICE_RIGHT":
            case "SET_LANHOST_INFO": {
                JSONObject h = host(cmd.optString("MAC"));
                if (h == null) return plugged(status(p, "1", "NO_SUCH_DEVICE"));
                copyExcept(cmd, h);
                break;
            }
            case "DELETE_LANHOST": {
                for (int i = 0; i < hosts.length(); i++)
                    if (sameMac(hosts.getJSONObject(i).optString("MAC"), cmd.optString("MAC"))) hosts.remove(i);
                break;
            }
            case "GET_LANHOST_TIMER": {
                // one device's internet-time rows
                JSONArray rows = new JSONArray();
                for (int i = 0; i < hostTimers.length(); i++)
                    if (sameMac(hostTimers.getJSONObject(i).optString("MAC"), cmd.optString("MAC"))) rows.put(hostTimers.get(i));
                p.put("LimitDevList", rows);
                break;
            }
            case "SET_LANHOST_TIMER": {
                // the device's whole list is replaced by the one sent
                for (int i = hostTimers.length() - 1; i >= 0; i--)
                    if (sameMac(hostTimers.getJSONObject(i).optString("MAC"), cmd.optString("MAC"))) hostTimers.remove(i);
                JSONArray rows = cmd.optJSONArray("TimerList");
                for (int i = 0; rows != null && i < rows.length(); i++)
                    hostTimers.put(new JSONObject(rows.getJSONObject(i).toString()).put("MAC", cmd.optString("MAC")));
                break;
            }
            case "GET_GATEWAY_AUTO_RESTART":
                p.put("RestartTimers", restartTimers);
                break;
            case "SET_GATEWAY_AUTO_RESTART":
                while (restartTimers.length() > 0) restartTimers.remove(0);
                JSONArray timers = cmd.optJSONArray("TimerList");
                for (int i = 0; timers != null && i < timers.length(); i++) restartTimers.put(timers.get(i));
                break;
            case "SET_HTTP_CFG":
                speedTestUrl = cmd.optString("URL");
                break;
            case "HTTP_DOWNLOAD_REQUEST":
                if (speedTestUrl.isEmpty()) return plugged(status(p, "1", "NO_URL"));
                speedTestSeconds = cmd.optInt("Time", 10);
                break;
            case "QUERY_WAN_REALRATE": {
                // the download's running total in KB, one count a second, at the line's rate
                if (speedTestSeconds == 0) return plugged(status(p, "1", "NO_TEST"));
                StringBuilder counts = new StringBuilder("0");
                for (int i = 1; i <= speedTestSeconds; i++) counts.append(',').append((long) i * lineRateKBps);
                p.put("RealTimeRate", counts.toString());
                speedTestSeconds = 0;
                break;
            }
            // ---- mesh networking (the gateway's plugin): one-key networking switches and the access points ----
            case "GetSameConfig":
                p.put("SameWiFiSwitch", mesh.getInt("SameWiFiSwitch")).put("SameStatusSwitch", mesh.getInt("SameStatusSwitch"));
                break;
            case "GetSameWifi":
                p.put("SameWiFiSwitch", mesh.getInt("SameWiFiSwitch"));
                break;
            case "GetSameStatus":
                p.put("SameStatusSwitch", mesh.getInt("SameStatusSwitch"));
                break;
            case "SetSameWifi":
                mesh.put("SameWiFiSwitch", cmd.getInt("SameWiFiSwitch"));
                break;
            case "SetSameStatus":
                mesh.put("SameStatusSwitch", cmd.getInt("SameStatusSwitch"));
                break;
            case "GetDeviceList": {
                // vendor|model|MAC|hardware|software|connection|online time of each access point, "/" between them
                StringBuilder list = new StringBuilder();
                for (int i = 0; i < meshAps.length(); i++) {
                    JSONObject ap = meshAps.getJSONObject(i);
                    list.append(i == 0 ? "" : "/").append(ap.getString("Vendor")).append('|').append(ap.getString("Model"))
                            .append('|').append(ap.getString("MAC")).append('|').append(ap.getString("HDVersion"))
                            .append('|').append(ap.getString("SWVersion")).append('|').append(ap.getString("ConnectType"))
                            .append('|').append(ap.getString("OnlineTime"));
                }
                p.put("Info", list.toString());
                break;
            }
            case "GetWifi": {
                JSONObject ap = meshAp(cmd.optString("mac"));
                if (ap == null) return plugged(status(p, "1", "NO_SUCH_AP"));
                JSONArray infos = new JSONArray();
                for (String mode : new String[]{"2.4G", "5G"}) {
                    infos.put(new JSONObject().put("mode", mode).put("ap", new JSONArray().put(ap.getJSONObject(mode))));
                }
                p.put("wifiSwitch", ap.getInt("wifiSwitch")).put("infos", infos);
                break;
            }
            case "SetWifiConfig": {
                JSONObject set = cmd.getJSONObject("infos");
                JSONObject ap = meshAp(set.optString("mac"));
                if (ap == null || !ap.has(set.optString("mode").toUpperCase())) return plugged(status(p, "1", "NO_SUCH_AP"));
                ap.getJSONObject(set.optString("mode").toUpperCase()).put("ssid", set.optString("ssid")).put("pwd", set.optString("pwd"));
                break;
            }
            case "SetWifiStatus": {
                JSONObject ap = meshAp(cmd.optString("mac"));
                if (ap == null) return plugged(status(p, "1", "NO_SUCH_AP"));
                ap.put("wifiSwitch", cmd.getInt("wifiSwitch"));
                break;
            }
            default:
                return plugged(status(p, "1", "UNKNOWN_COMMAND"));
        }
        return plugged(p.put("CmdType", type).put("SequenceId", cmd.optString("SequenceId")));
    }

    private void setService(JSONObject cmd) throws JSONException {
        if (cmd.has("LEDStatus")) service.put("LEDStatus", cmd.getString("LEDStatus"));
        JSONArray sleep = cmd.optJSONArray("SLEEPTimer");
        if (sleep != null && sleep.length() > 0) {
            // Enable "1" puts the gateway to sleep; the screen stores the other value for its next tap.
            service.put("HGWSLEEP", "1".equals(sleep.getJSONObject(0).optString("Enable")) ? "0" : "1");
        }
        copyExcept(cmd, service, "LEDStatus", "SLEEPTimer", "Action", "NEWID");
    }

    private boolean setDdns(JSONObject cmd) throws JSONException {
        String host = cmd.optString("DDNSHostName");
        for (int i = 0; i < ddns.length(); i++) {
            JSONObject d = ddns.getJSONObject(i);
            if (d.optString("DDNSHostName").equals(host)) {
                copyExcept(cmd, d);
                return true;
            }
        }
        if (ddns.length() >= MAX_DDNS) return false;
        JSONObject d = new JSONObject();
        copyExcept(cmd, d);
        ddns.put(d);
        return true;
    }

    private boolean deleteDdns(String host) throws JSONException {
        for (int i = 0; i < ddns.length(); i++) {
            if (ddns.getJSONObject(i).optString("DDNSHostName").equals(host)) {
                ddns.remove(i);
                return true;
            }
        }
        return false;
    }

    private static boolean blocked(JSONObject h) {
        return "0".equals(h.optString("InternetAccess")) || "OFF".equals(h.optString("InternetAccessRight"));
    }

    private JSONObject host(String mac) throws JSONException {
        for (int i = 0; i < hosts.length(); i++)
            if (sameMac(hosts.getJSONObject(i).optString("MAC"), mac)) return hosts.getJSONObject(i);
        return null;
    }

    private boolean timed(String mac) throws JSONException {
        for (int i = 0; i < hostTimers.length(); i++)
            if (sameMac(hostTimers.getJSONObject(i).optString("MAC"), mac)) return true;
        return false;
    }

    // the app sends a MAC with or without colons, as the reply it read gave it
    private static boolean sameMac(String a, String b) {
        return a.replace(":", "").equalsIgnoreCase(b.replace(":", ""));
    }

    private JSONObject meshAp(String mac) throws JSONException {
        for (int i = 0; i < meshAps.length(); i++)
            if (meshAps.getJSONObject(i).optString("MAC").equalsIgnoreCase(mac)) return meshAps.getJSONObject(i);
        return null;
    }

    // ---- TCP 17998: the gateway on the LAN ----

    private void serveTcp() {
        while (!tcp.isClosed()) {
            try (Socket s = tcp.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JSONObject header = new JSONObject(new String(frame, StandardCharsets.UTF_8));
                JSONObject cmd = new JSONObject(new String(Base64.getMimeDecoder().decode(header.getString("Parameter")),
                        StandardCharsets.UTF_8));
                byte[] reply = lan(cmd).toString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            } catch (IOException | JSONException e) {
                if (tcp.isClosed()) return;
            }
        }
    }

    private JSONObject lan(JSONObject cmd) throws JSONException {
        String type = cmd.optString("CmdType");
        lastCommand = type;
        JSONObject p = new JSONObject().put("CmdType", type).put("SequenceId", cmd.optString("SequenceId"))
                .put("Status", "0");
        if (refused.containsKey(type)) return plugged(status(p, "1", "REFUSED"));
        switch (type) {
            case "GET_SN_INFO":
                p.put("MAC", info.getString("MAC")).put("BussinessStatus", bound ? "1" : "0");
                break;
            case "CHECK_PASSWD_PARAM":
                if (!userAdminPassword.equals(cmd.optString("PassWD"))) return plugged(status(p, "1", "CHECK_PASSED_PARAM_FAIL"));
                p.put("LOID", info.getString("LOID")).put("CARD", info.getString("CARD")).put("SN", info.getString("SN"));
                break;
            case "REGISTER":
                info.put("LOID", cmd.optString("USERID", info.getString("LOID")));
                registerProgress = 0;
                break;
            case "REGISTER_GETSTAT":
                // each poll moves the registration on: the OLT's progress by half, then its end state
                if (registerProgress < 0) p.put("RegisterStatus", "REGISTER_DEFAULT");
                else if ((registerProgress += 50) < 100) p.put("RegisterStatus", "REGISTER_OLT").put("RegisterResult", registerProgress + "%");
                else p.put("RegisterStatus", registerEnd).put("RegisterResult", "3").put("RegisterProgressResult", "100");
                break;
            default:
                return plugged(status(p, "1", "UNKNOWN_COMMAND"));
        }
        return plugged(p);
    }

    // ---- helpers ----

    /** Wi-Fi passwords travel sealed with the gateway's LOID: AES/ECB over the upper-case hex MD5 of the LOID, hex-encoded. */
    private String sealed(String plain) throws JSONException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String key = hex(md5.digest(info.getString("LOID").getBytes(StandardCharsets.UTF_8)));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return hex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02X", b & 0xff));
        return out.toString();
    }

    private static JSONObject result(int result) throws JSONException {
        return new JSONObject().put("Result", result);
    }

    private static JSONObject status(JSONObject p, String status, String reason) throws JSONException {
        return p.put("Status", status).put("FailReason", reason);
    }

    /** The relay's envelope: Result, and the gateway's answer Base64-encoded in return_Parameter. */
    private static JSONObject plugged(JSONObject p) throws JSONException {
        return result(0).put("return_Parameter",
                Base64.getEncoder().encodeToString(p.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        copyExcept(from, to);
    }

    private static void copyExcept(JSONObject from, JSONObject to, String... skip) throws JSONException {
        outer:
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("CmdType") || k.equals("SequenceId")) continue;
            for (String s : skip) if (s.equals(k)) continue outer;
            to.put(k, from.get(k));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bout.write(buf, 0, n);
        return bout.toByteArray();
    }
}
