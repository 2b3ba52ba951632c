// Stand-in for the yueme front-end's gateway web service, the bound gateway's plugin server and the gateway on the LAN: keeps one account's and one gateway's state on 127.0.0.1.
package yuemeservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints: /ws/ (the web service: a JSON body with "method" and the user's "token"),
 * /gw/ (the gateway's plugin server, which the web service gives as ServerURL1: a JSON body with
 * "CmdType" GET, SET, ADD, DEL, REBOOT, SCAN or SPEED_TEST on an "Object", and the access token in
 * the "token" header), /lan/ (the gateway on the home network, before binding), /upload/ (a
 * multipart form with one file) and /app.apk (the offered version's package, which the version
 * check names as its download_url). Each JSON answer holds "Result", 0 on success, else a code and
 * "FailReason".
 */
public class YuemeStandIn {
    /** The gateway is bound to another account. */
    public static final int ALREADY_BOUND = -18;
    /** The phone given for a forced unbind is not the owner's. */
    public static final int WRONG_OWNER = -26;
    /** Too many wrong phones: locked for the seconds given in FailReason. */
    public static final int LOCKED = -25;
    /** The gateway has no such plugin. */
    public static final int NO_PLUGIN = -1402;
    /** The gateway could not run the speed test (no address, or one it cannot test against). */
    public static final int TEST_FAILED = -1400;
    public static final int BAD_TOKEN = -2;

    private final HttpServer server;

    // The account and the web service.
    public String phone = "13800000001";
    /** The phone (its Android id) the account signs in from. */
    public String phoneId = "phone-0001";
    public String esurfingToken = "esurfing-" + UUID.randomUUID();
    public final List<String> accessTokens = new ArrayList<>();
    /** What the user's province allows: the speed test and E-Link networking. */
    public int hasCeSu = 1;
    public int hasZuWang = 1;
    /** The phone the gateway is bound to; "" while unbound. */
    public String owner = "";
    public boolean online = true;
    public int wrongOwnerTries;
    public String speedTestUrl = "http://127.0.0.1/speedtest";
    public final JsonArray feedback = new JsonArray();
    /** The newest version code; a client below it is offered the version below (method 1 forces it). */
    public int latestVersion = 1;
    public final JsonObject version = new JsonObject();
    public final JsonObject strategy = new JsonObject();
    public final JsonArray games = new JsonArray();
    public final JsonArray accelerating = new JsonArray();
    public final JsonObject banner = new JsonObject();
    public final JsonObject weather = new JsonObject();

    // The gateway.
    public final JsonObject gateway = new JsonObject();
    /** The gateway's objects by name; commands read and change them. */
    public final Map<String, JsonObject> objects = new LinkedHashMap<>();
    /** The line's speed in Mbps, which a speed test measures. */
    public double lineRate = 200.0;
    public int reboots;
    public final List<JsonObject> commands = new ArrayList<>();
    /** The files uploaded (the log archives), in the order they came. */
    public final List<byte[]> uploads = new ArrayList<>();
    private int nextPath = 1;

    public YuemeStandIn() throws IOException {
        gateway.addProperty("mac", "28:6C:07:11:22:33");
        gateway.addProperty("Name", "天翼网关");
        gateway.addProperty("IP", "192.168.1.1");
        gateway.addProperty("fwver", "V3.0.0");
        gateway.addProperty("hwver", "HG6201T");
        gateway.addProperty("Vendor", "YM");
        gateway.addProperty("model", "HG6201T");
        gateway.addProperty("LOID", "loid0001");
        gateway.addProperty("PlatformID", "CTWRT");
        version.addProperty("method", 0);
        version.addProperty("statement", "");
        strategy.add("strategy", parse("{Switch:1,Mode:1,Filesize:100,Filenum:1,Logtime:0,Logsize:300,Time:0,Timeed:0}"));
        games.add(parse("{game_id:1,area_id:1,game_title:'英雄联盟',area_title:'电信一区',small_picture_url:'',large_picture_url:''}"));
        games.add(parse("{game_id:2,area_id:3,game_title:'王者荣耀',area_title:'安卓QQ区',small_picture_url:'',large_picture_url:''}"));
        banner.add("BannerData", parse("{bannerCount:'1',bannerImgUrlList:['http://127.0.0.1/banner1.png'],"
                + "bannerUrlList:['http://127.0.0.1/news'],bannerUrlParamTypeList:[0],city:'南京',province:'江苏'}"));
        banner.add("Faq", parse("[{title:'如何绑定网关？',urlPath:'http://127.0.0.1/faq/bind'}]"));
        weather.add("data", parse("{city:'南京',wendu:'18',aqi:'56',ganmao:'',forecast:[{date:'今天',type:'多云',high:'高温 21℃',low:'低温 12℃',"
                + "fengxiang:'东风',fengli:'3级'}]}"));
        weather.addProperty("status", 1000);
        weather.addProperty("desc", "OK");

        objects.put("PLUGINS", parse("{Version:4,BandCount:2,SphyState:0,SphyEnable:false,DefaultPwd:'',List:["
                + "{Plugin_Name:'com.chinatelecom.wanrate',Version:'1.0',Run:1},{Plugin_Name:'com.chinatelecom.timereboot',Version:'1.0',Run:1},"
                + "{Plugin_Name:'com.chinatelecom.guestwifi',Version:'1.0',Run:1},{Plugin_Name:'com.chinatelecom.wifichannel',Version:'1.0',Run:1},"
                + "{Plugin_Name:'com.chinatelecom.opmaintain',Version:'1.0',Run:1},{Plugin_Name:'com.chinatelecom.gameacc',Version:'1.0',Run:1}]}"));
        objects.put("SYSTEM", parse("{CPUUsage:12,MEMUsage:35,FlashUsage:20,SysDuration:108000,SWVersion:'V3.0.0',HDVersion:'V1.0',"
                + "DevName:'天翼网关',DevType:'HG6201T',ProductClass:'HG6201T',CPUClass:'MT7621',Manufacturer:'YM',RamSize:512,"
                + "FlashSize:256,HGWSleep:0,WanIPAddr:'100.64.1.2',LanIPAddr:'192.168.1.1'}"));
        objects.get("SYSTEM").addProperty("MAC", gateway.get("mac").getAsString());
        objects.put("CPU_TEMP", parse("{cputemp:55,pontemp:45}"));
        objects.put("WAN_RATE", parse("{RealTimeRate:'2048,512'}"));
        objects.put("WIFI_2G", parse("{SSID:'ChinaNet-ym01',PWD:'ym2018wifi',Enable:true,SSIDHide:false,Powerlevel:100,PowerValue:20,"
                + "Channel:6,ChannelInUse:6,ChannelWidth:20,BeaconType:'WPAand11i',Standard:'b,g,n',RFBand:0,SSIDAlias:'SSID1'}"));
        objects.put("WIFI_5G", parse("{SSID:'ChinaNet-ym01-5G',PWD:'ym2018wifi',Enable:true,SSIDHide:false,Powerlevel:100,PowerValue:23,"
                + "Channel:149,ChannelInUse:149,ChannelWidth:80,BeaconType:'WPAand11i',Standard:'a,n,ac',RFBand:1,SSIDAlias:'SSID5'}"));
        objects.put("WIFI_SCAN", parse("{Enable:1,dualband:1,Time:'2018-08-15 10:00:00',Interference_2G:["
                + "{SSID:'neighbour-a',Channel:'1',RSSI:'-45'},{SSID:'neighbour-b',Channel:'6',RSSI:'-70'},{SSID:'neighbour-c',Channel:'11',RSSI:'-80'}],"
                + "Interference_5G:[{SSID:'neighbour-d',Channel:'36',RSSI:'-75'}]}"));
        objects.put("WIFI_CHANNEL", parse("{DualBand:true,WiFiMode:'2',ChannelScanStatus:0,ChannelScanStatus5G:0,Enable2G:true,Enable5G:true}"));
        scan();
        objects.put("GUEST_WIFI", parse("{SSIDEnable:'0',GuestSSID:'ChinaNet-ym01-Guest',PWD:'',Encrypt:'5',TimerEnable:'0',"
                + "LastTime:'-1111',SSIDObjectPath:'',Instances:[]}"));
        objects.put("SPHY", parse("{Enable:false,Capability:true,RSSIThreshold:-75,RSSIThreshold5G:-80,STALoadThreshold2G:20,"
                + "ChannelUtilizationThreshold5G:80,SteeringDetectInterval:5,ChannelUtilization5G:10}"));
        objects.put("LED", parse("{LEDStatus:'ON'}"));
        objects.put("SLEEP", parse("{HGWSLEEP:'1'}"));
        objects.put("REBOOT_TIMES", parse("{Info:[]}"));
        objects.put("WIFI_TIMER", parse("{Enable:false,StartTime:'07:00',EndTime:'23:00',ControlCycle:'1,2,3,4,5,6,7',SSIDMask:3}"));
        objects.put("DDNS", parse("{DDNSList:[]}"));
        objects.put("ELINK_SWITCH", parse("{SameWiFiSwitch:1,SameStatusSwitch:0}"));
        objects.put("SECURITY", parse("{telnetEnable:0,sambaEnable:0}"));
        objects.put("SPEED_TEST", parse("{TestURL:''}"));
        objects.put("AP_LIST", parse("{Info:[{Vendor:'YM',Model:'AP100',MAC:'28:6C:07:44:55:66',HDVersion:'V1.0',SWVersion:'V1.2',"
                + "ConnectType:'1',OnlineTime:'3600',wifiSwitch:1,APWifiInfo2:{enable:1,ssid:'ChinaNet-ym01',pwd:'ym2018wifi'},"
                + "APWifiInfo5:{enable:1,ssid:'ChinaNet-ym01-5G',pwd:'ym2018wifi'},"
                + "Clients:[{mac:'A0:B1:C2:D3:E4:01',hostname:'android-01',band:'2.4G',connecttype:1,rssi:'-50',onlineTime:'1200'}]}]}"));
        objects.put("CLIENTS", parse("{Info:["
                + "{MAC:'A0:B1:C2:D3:E4:01',IP:'192.168.1.2',DevName:'我的手机',HostName:'android-01',ConnectType:1,RFBand:'0',Active:1,"
                + "OnlineTime:'1200',InternetAccess:'2',DeviceOnlineNofication:'0',MaxUSBandwidth:0,MaxDSBandwidth:0,DevType:'Phone',OS:'Android',"
                + "Brand:'HUAWEI',Model:'Mate20',RSSI:'-50',TxBytes:'1024',RxBytes:'4096'},"
                + "{MAC:'A0:B1:C2:D3:E4:02',IP:'192.168.1.3',DevName:'书房电脑',HostName:'desktop-02',ConnectType:0,RFBand:'',Active:1,"
                + "OnlineTime:'7200',InternetAccess:'2',DeviceOnlineNofication:'0',MaxUSBandwidth:0,MaxDSBandwidth:0,DevType:'PC',OS:'Windows',"
                + "Brand:'Dell',Model:'OptiPlex',RSSI:'',TxBytes:'2048',RxBytes:'8192'}]}"));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ws/", this::webService);
        server.createContext("/gw/", this::gatewayServer);
        server.createContext("/lan/", this::lan);
        server.createContext("/upload/", this::upload);
        server.createContext("/app.apk", this::apk);
        server.start();
        version.addProperty("download_url", url("/app.apk"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject object(String name) {
        return objects.get(name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T parse(String json) {
        return (T) JsonParser.parseString(json);
    }

    private static ByteArrayOutputStream body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf;
    }

    private JsonObject read(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(body(exchange).toString("UTF-8")).getAsJsonObject();
    }

    private void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", 0);
        return reply;
    }

    private static JsonObject error(int code, String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", code);
        reply.addProperty("FailReason", reason);
        return reply;
    }

    private static JsonObject with(JsonObject data) {
        JsonObject reply = data.deepCopy();
        reply.addProperty("Result", 0);
        return reply;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String mac() {
        return gateway.get("mac").getAsString();
    }

    // The web service.

    private void webService(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange);
        String method = text(body, "method");
        synchronized (this) {
            commands.add(body);
            answer(exchange, call(method, body));
        }
    }

    private JsonObject call(String method, JsonObject body) {
        if ("login".equals(method)) {
            if (!phoneId.equals(text(body, "phone_id"))) {
                return error(-1, "no account for this phone");
            }
            JsonObject reply = ok();
            reply.addProperty("esurfing_token", esurfingToken);
            reply.addProperty("userId", phone);
            return reply;
        }
        if (!esurfingToken.equals(text(body, "token")) && !esurfingToken.equals(text(body, "esurfing_token"))) {
            return error(BAD_TOKEN, "token invalid");
        }
        String mac = text(body, "mac");
        switch (method) {
            case "checkToken": {
                JsonObject reply = ok();
                String accessToken = "access-" + UUID.randomUUID();
                accessTokens.add(accessToken);
                reply.addProperty("access_token", accessToken);
                reply.addProperty("mobile_name", phone);
                reply.addProperty("user_acct", phone);
                reply.addProperty("expire_in", "86400");
                reply.addProperty("hasCeSu", hasCeSu);
                reply.addProperty("hasZuWang", hasZuWang);
                return reply;
            }
            case "getBanner":
                return with(banner);
            case "getWeather":
                if (!text(weather.getAsJsonObject("data"), "city").equals(text(body, "city").replaceAll("市$", ""))) {
                    return error(-1, "no weather for " + text(body, "city"));
                }
                return with(weather);
            case "getGatewayList": {
                JsonObject reply = ok();
                JsonArray list = new JsonArray();
                if (phone.equals(owner)) {
                    JsonObject info = gateway.deepCopy();
                    info.addProperty("Online", online ? 1 : 0);
                    list.add(info);
                }
                reply.add("List", list);
                return reply;
            }
            case "getServerUrl": {
                if (!phone.equals(owner) || !mac().equalsIgnoreCase(mac)) {
                    return error(-1, "gateway not bound");
                }
                JsonObject reply = ok();
                reply.addProperty("ServerURL1", online ? url("/gw/") : "");
                return reply;
            }
            case "bindGateway": {
                if (!mac().equalsIgnoreCase(mac)) {
                    return error(-1, "无此网关");
                }
                if (!owner.isEmpty() && !phone.equals(owner)) {
                    return error(ALREADY_BOUND, "该网关已被其他账号绑定");
                }
                owner = phone;
                JsonObject reply = ok();
                reply.addProperty("userAcct", phone);
                return reply;
            }
            case "forceUnbind": {
                if (wrongOwnerTries >= 3) {
                    return error(LOCKED, "600");
                }
                if (!mac().equalsIgnoreCase(mac) || !text(body, "phone").equals(owner)) {
                    wrongOwnerTries++;
                    return error(WRONG_OWNER, "手机号与网关不匹配");
                }
                wrongOwnerTries = 0;
                owner = "";
                return ok();
            }
            case "unbindGateway":
                if (!phone.equals(owner) || !mac().equalsIgnoreCase(mac)) {
                    return error(-1, "gateway not bound");
                }
                owner = "";
                return ok();
            case "renameGateway":
                gateway.addProperty("Name", text(body, "name"));
                return ok();
            case "feedback":
                feedback.add(body);
                return ok();
            case "getSpeedTestUrl": {
                JsonObject reply = ok();
                reply.addProperty("url", speedTestUrl);
                return reply;
            }
            case "checkVersion":
                if (body.has("version") && body.get("version").getAsInt() >= latestVersion) {
                    return error(1, "already the newest version");
                }
                return with(version);
            case "getStrategy": {
                JsonObject reply = with(strategy);
                reply.addProperty("uploadUrl", url("/upload/"));
                return reply;
            }
            case "getGameList": {
                JsonObject reply = ok();
                reply.addProperty("code", 0);
                reply.add("data", games);
                return reply;
            }
            case "startGameAcc":
            case "stopGameAcc": {
                JsonObject game = new JsonObject();
                game.add("game_id", body.get("game_id"));
                game.add("area_id", body.get("area_id"));
                if ("startGameAcc".equals(method)) {
                    accelerating.add(game);
                } else {
                    accelerating.remove(game);
                }
                JsonObject reply = ok();
                reply.addProperty("code", 0);
                reply.addProperty("msg", "ok");
                return reply;
            }
            default:
                return error(-1, "unknown method " + method);
        }
    }

    // The log upload.

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // Latin-1 keeps each byte as one char, so the file's bytes come back unchanged.
        String body = body(exchange).toString("ISO-8859-1");
        int part = body.indexOf("filename=\"");
        if (part < 0) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        synchronized (this) {
            uploads.add(body.substring(start, end).getBytes("ISO-8859-1"));
        }
        answer(exchange, ok());
    }

    // The offered version's package: a zip whose manifest entry names its version code.

    private void apk(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionCode=" + latestVersion).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.size());
        exchange.getResponseBody().write(apk.toByteArray());
        exchange.close();
    }

    // The gateway on the LAN.

    private void lan(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange);
        if (!"GET_DEVICE_INFO".equals(text(body, "CmdType"))) {
            answer(exchange, error(-1, "unknown command"));
            return;
        }
        JsonObject reply = ok();
        reply.addProperty("MAC", mac().replace(":", ""));
        reply.addProperty("DevName", gateway.get("Name").getAsString());
        answer(exchange, reply);
    }

    // The gateway's plugin server.

    private void gatewayServer(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange);
        String token = exchange.getRequestHeaders().getFirst("token");
        synchronized (this) {
            commands.add(body);
            if (!accessTokens.contains(token)) {
                answer(exchange, error(BAD_TOKEN, "token invalid"));
            } else if (!phone.equals(owner) || !online) {
                answer(exchange, error(-1, "gateway offline"));
            } else {
                answer(exchange, command(body));
            }
        }
    }

    private JsonObject command(JsonObject body) {
        String cmd = text(body, "CmdType");
        String name = text(body, "Object");
        switch (cmd) {
            case "REBOOT":
                reboots++;
                objects.get("SYSTEM").addProperty("SysDuration", 0);
                return ok();
            case "SCAN":
                scan();
                return with(objects.get("WIFI_CHANNEL"));
            case "SPEED_TEST": {
                JsonObject test = objects.get("SPEED_TEST");
                if (text(test, "TestURL").isEmpty()) {
                    return error(TEST_FAILED, "no test address");
                }
                test.addProperty("aveRate", String.format(java.util.Locale.US, "%08.3f", lineRate * 0.95));
                test.addProperty("maxRate", String.format(java.util.Locale.US, "%08.3f", lineRate));
                return ok();
            }
            default:
                break;
        }
        JsonObject target = read(name);
        if (target == null) {
            return error(NO_PLUGIN, "no plugin for " + name);
        }
        String listName = text(body, "List");
        JsonObject match = body.has("Match") ? body.getAsJsonObject("Match") : null;
        JsonObject values = body.has("Values") ? body.getAsJsonObject("Values") : new JsonObject();
        JsonArray list = listName.isEmpty() ? null : target.getAsJsonArray(listName);
        JsonObject item = list == null || match == null ? null : find(list, match);
        if (list != null && match != null && item == null && !"ADD".equals(cmd)) {
            return error(-1, "no such entry");
        }
        if ("SET".equals(cmd) && "SPEED_TEST".equals(name) && !text(values, "TestURL").startsWith("http")) {
            return error(TEST_FAILED, "cannot test against " + text(values, "TestURL"));
        }
        switch (cmd) {
            case "GET":
                if ("SPEED_TEST".equals(name) && !target.has("aveRate")) {
                    return error(TEST_FAILED, "no test has run");
                }
                return with(item != null ? item : target);
            case "SET":
                if (item != null) {
                    merge(item, values);
                    return with(item);
                }
                if (!objects.containsKey(name)) {
                    return error(-1, name + " is read only");
                }
                merge(objects.get(name), values);
                return with(read(name));
            case "ADD": {
                String pathKey = "Instances".equals(listName) ? "Path" : "ObjectPath";
                String path = name + "." + listName + "." + nextPath++;
                JsonObject added = values.deepCopy();
                added.addProperty(pathKey, path);
                list.add(added);
                JsonObject reply = ok();
                reply.addProperty("NewNodePath", path);
                return reply;
            }
            case "DEL":
                if (item == null) {
                    return error(-1, "nothing to delete");
                }
                list.remove(item);
                // What named the deleted entry's path names nothing now.
                for (Map.Entry<String, JsonElement> e : target.entrySet()) {
                    for (Map.Entry<String, JsonElement> key : match.entrySet()) {
                        if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(key.getValue().getAsString())) {
                            target.addProperty(e.getKey(), "");
                        }
                    }
                }
                return ok();
            default:
                return error(-1, "unknown command " + cmd);
        }
    }

    /** An object as the gateway reports it; the check-up's and device reports are made from the others. */
    private JsonObject read(String name) {
        if (name.startsWith("LANHOST_TIME:") && !objects.containsKey(name)) {
            objects.put(name, YuemeStandIn.<JsonObject>parse("{Info:[]}"));
        }
        JsonObject system = objects.get("SYSTEM");
        JsonObject wifi2 = objects.get("WIFI_2G");
        JsonObject wifi5 = objects.get("WIFI_5G");
        switch (name) {
            case "SYSTEM": {
                // Every protocol level's names for the same readings.
                JsonObject o = system.deepCopy();
                o.addProperty("CpuPercent", system.get("CPUUsage").getAsString());
                o.addProperty("CPUPercent", system.get("CPUUsage").getAsString());
                o.addProperty("MemPercent", system.get("MEMUsage").getAsString());
                o.addProperty("RamPercent", system.get("MEMUsage").getAsString());
                o.addProperty("SYSDuration", system.get("SysDuration").getAsString());
                o.addProperty("DEVType", text(system, "DevType"));
                o.addProperty("LED", text(objects.get("LED"), "LEDStatus"));
                return o;
            }
            case "CHECK_GATEWAY": {
                JsonObject o = new JsonObject();
                o.addProperty("sysDuration", system.get("SysDuration").getAsString());
                o.addProperty("cpuUsage", system.get("CPUUsage").getAsString());
                o.addProperty("ramUsage", system.get("MEMUsage").getAsString());
                o.add("cpuTemp", objects.get("CPU_TEMP").get("cputemp"));
                return o;
            }
            case "CHECK_WIFI": {
                JsonObject o = new JsonObject();
                boolean dual = objects.get("PLUGINS").get("BandCount").getAsInt() > 1;
                o.addProperty("isDoubleWiFi", dual);
                o.addProperty("wifiEnable24G", wifi2.get("Enable").getAsBoolean() ? "1" : "0");
                o.addProperty("wifiEnable5G", !dual ? "-1" : wifi5.get("Enable").getAsBoolean() ? "1" : "0");
                o.addProperty("wifiHide24G", wifi2.get("SSIDHide").getAsBoolean() ? "1" : "0");
                o.addProperty("wifiHide5G", !dual ? "-1" : wifi5.get("SSIDHide").getAsBoolean() ? "1" : "0");
                o.addProperty("wifiLevel24G", wifi2.get("Powerlevel").getAsInt());
                o.addProperty("wifiLevel5G", dual ? wifi5.get("Powerlevel").getAsInt() : -1);
                o.addProperty("wifiChannel24G", wifi2.get("ChannelInUse").getAsString());
                o.addProperty("wifiChannel5G", dual ? wifi5.get("ChannelInUse").getAsString() : "-1");
                o.addProperty("wifiChannelScore24G", score(objects.get("WIFI_CHANNEL").getAsJsonArray("ChannelScanScore"),
                        wifi2.get("ChannelInUse").getAsInt()));
                o.addProperty("wifiChannelScore5G", score(objects.get("WIFI_CHANNEL").getAsJsonArray("ChannelScanScore5G"),
                        wifi5.get("ChannelInUse").getAsInt()));
                o.addProperty("wifiRebootTimeEnable", objects.get("WIFI_TIMER").get("Enable").getAsBoolean() ? "1" : "0");
                o.addProperty("guestWifiEnable", text(objects.get("GUEST_WIFI"), "SSIDEnable"));
                o.addProperty("guestWifiPswOpen", "1".equals(text(objects.get("GUEST_WIFI"), "Encrypt")) ? "1" : "0");
                o.addProperty("currentOlDeviceNum", String.valueOf(objects.get("CLIENTS").getAsJsonArray("Info").size()));
                return o;
            }
            case "CHECK_SAFE": {
                JsonObject o = objects.get("SECURITY").deepCopy();
                o.addProperty("pwd24G", text(wifi2, "PWD"));
                o.addProperty("pwd5G", text(wifi5, "PWD"));
                return o;
            }
            case "DEV_INFO": {
                JsonArray devices = new JsonArray();
                for (JsonElement e : objects.get("CLIENTS").getAsJsonArray("Info")) {
                    JsonObject client = e.getAsJsonObject();
                    JsonObject d = new JsonObject();
                    d.addProperty("mac", text(client, "MAC"));
                    d.addProperty("band", "0".equals(text(client, "RFBand")) ? "2.4G" : "1".equals(text(client, "RFBand")) ? "5G" : "");
                    d.add("connecttype", client.get("ConnectType"));
                    d.addProperty("hostname", text(client, "HostName"));
                    d.addProperty("rssi", text(client, "RSSI"));
                    d.addProperty("uploadspeed", text(client, "TxBytes"));
                    d.addProperty("downloadspeed", text(client, "RxBytes"));
                    d.addProperty("onlineTime", text(client, "OnlineTime"));
                    devices.add(d);
                }
                JsonObject o = new JsonObject();
                o.add("real_devinfo", devices);
                return o;
            }
            case "WIFI_SCAN": {
                // The gateway's own WLANs, each with what it heard on its band.
                JsonObject o = objects.get(name).deepCopy();
                JsonArray own = new JsonArray();
                for (JsonObject wifi : new JsonObject[] {wifi2, wifi5}) {
                    boolean is2G = wifi == wifi2;
                    JsonObject w = new JsonObject();
                    w.addProperty("SSIDIndex", is2G ? "1" : "5");
                    w.addProperty("Band", is2G ? "2.4G" : "5G");
                    w.addProperty("SSID", text(wifi, "SSID"));
                    w.addProperty("Channel", text(wifi, "ChannelInUse"));
                    w.addProperty("RSSI", "-30");
                    w.add("Interference", o.get(is2G ? "Interference_2G" : "Interference_5G"));
                    own.add(w);
                }
                o.add("Info", own);
                if (objects.get("PLUGINS").get("Version").getAsInt() == 2) {
                    // Level 2 lists what each WLAN heard only under it.
                    o.remove("Interference_2G");
                    o.remove("Interference_5G");
                }
                return o;
            }
            default:
                return objects.get(name);
        }
    }

    private static JsonObject find(JsonArray list, JsonObject match) {
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            boolean all = true;
            for (Map.Entry<String, JsonElement> m : match.entrySet()) {
                all &= item.has(m.getKey()) && text(item, m.getKey()).equalsIgnoreCase(m.getValue().getAsString());
            }
            if (all) {
                return item;
            }
        }
        return null;
    }

    /** Sets each value; an object value changes only the members it names. */
    private static void merge(JsonObject target, JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            JsonElement old = target.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Scores the channels from the networks heard: a network costs its own channel its strength
     * (RSSI above -100) and the channels within two of it half that.
     */
    private void scan() {
        JsonObject scan = objects.get("WIFI_SCAN");
        JsonObject channel = objects.get("WIFI_CHANNEL");
        channel.add("ChannelScanScore", scores(scan.getAsJsonArray("Interference_2G"), 1, 13, 1));
        channel.add("ChannelScanScore5G", scores(scan.getAsJsonArray("Interference_5G"), 36, 165, 4));
        channel.addProperty("ChannelScanFinishTime", text(scan, "Time"));
        channel.addProperty("ChannelScanFinishTime5G", text(scan, "Time"));
        channel.addProperty("ChannelScanStatus", 1);
        channel.addProperty("ChannelScanStatus5G", 1);
    }

    private static JsonArray scores(JsonArray heard, int first, int last, int step) {
        JsonArray scores = new JsonArray();
        for (int c = first; c <= last; c += step) {
            double cost = 0;
            for (JsonElement e : heard) {
                JsonObject n = e.getAsJsonObject();
                int distance = Math.abs(Integer.parseInt(text(n, "Channel")) - c) / step;
                double strength = Math.max(0, 100 + Integer.parseInt(text(n, "RSSI")));
                cost += distance == 0 ? strength : distance <= 2 ? strength / 2 : 0;
            }
            scores.add(c + ":" + Math.max(0, Math.round(100 - cost)));
        }
        return scores;
    }

    private static int score(JsonArray scores, int channel) {
        for (JsonElement e : scores) {
            String[] s = e.getAsString().split(":");
            if (Integer.parseInt(s[0]) == channel) {
                return Integer.parseInt(s[1]);
            }
        }
        return -1;
    }
}
