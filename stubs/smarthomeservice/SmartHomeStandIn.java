// Stand-in for the smart-home cloud (the SessionStore URLs and the old line's Constant *_path under AppConfig.smart_url, each reached at its path): keeps each user's devices, their remotes (rules) and learned codes, the brand catalog and the SDK files, on 127.0.0.1.
package smarthomeservice;

import com.melvetra.config.SessionStore;
import com.melvetra.content.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmartHomeStandIn {
    /** The requests, each reached at the path of its SessionStore URL. */
    public static final String USER_DEVICES = "macUrl";
    public static final String DEVICE_ADD = "equipRegisterUrl";
    public static final String DEVICE_UPDATE = "equipUpdateUrl";
    public static final String DEVICE_DELETE = "equipInstUrl";
    public static final String RULE_ADD = "controlInstUrl";
    public static final String RULE_UPDATE = "controlRuleUrl";
    public static final String RULE_DELETE = "deviceRuleIdUrl";
    public static final String CODE_ADD = "codeRuleUrl";
    public static final String CODE_UPDATE = "codeSendUrl";
    public static final String CODE_DELETE = "codeIdUrl";
    public static final String CODE_CLEAR = "ruleIdUrl";
    public static final String CHANGE_TIME = "changeTypeUrl";
    public static final String BRAND_TYPES = "defaultPostUrl";
    public static final String BRANDS = "postOnlyUrl";
    public static final String BRAND_CLASSES = "brandUrl";
    public static final String BRAND_DEVICES = "brandDeviceTypeUrl";
    public static final String DEVICE_SDK = "deviceUrl";
    public static final String SDK_FILES = "/sdk/";
    /** The older screens' device request (content.Constant's device_message_path): the models in its form. */
    public static final String OLD_DEVICES = "device_message_path";

    private final HttpServer http;
    /** Tokens the server takes; any other token gets Result -2 (token expired). */
    public final List<String> tokens = new ArrayList<>();
    /** account -> devices (inDeviceInstId -> device with its ruleFile list). */
    public final Map<String, Map<Integer, JSONObject>> users = new HashMap<>();
    /** The catalog: brands, each with device types, each with device models. */
    public final JSONArray brands = new JSONArray();
    /** provider -> file name -> content, served under /sdk/. */
    public final Map<String, Map<String, byte[]>> sdkFiles = new HashMap<>();
    /** account -> the old line's help flags: topTipId and tipContent. */
    public final Map<String, JSONObject> tips = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    private int nextId = 1000;
    private long changeTime = System.currentTimeMillis();

    /** A port of 0 takes any free one; tests give the port of AppConfig.smart_url. */
    public SmartHomeStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        seedCatalog();
    }

    public SmartHomeStandIn start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** What AppConfig.smart_url is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized Map<Integer, JSONObject> devices(String account) {
        Map<Integer, JSONObject> d = users.get(account);
        if (d == null) {
            d = new LinkedHashMap<>();
            users.put(account, d);
        }
        return d;
    }

    /** Registers a device of a catalog model (its deviceId, as in ModelChange) for an account. */
    public synchronized JSONObject addDevice(String account, int modelId, String mac, String alias) {
        Map<String, String> p = new HashMap<>();
        p.put("deviceID", String.valueOf(modelId));
        p.put("mac", mac);
        p.put("alias", alias);
        return deviceAdd(account, p);
    }

    /** Adds a remote (rule) under a device; fileContents is the rule JSON the app writes. */
    public synchronized int addRule(String account, int deviceInstId, String fileContents) {
        JSONObject device = devices(account).get(deviceInstId);
        int id = nextId++;
        device.optJSONArray("ruleFile").put(put(new JSONObject(), "ruleId", id, "ruleDetailId", id,
                "fileContents", fileContents, "sendCodes", new JSONArray()));
        return id;
    }

    public synchronized JSONObject rule(String account, int ruleId) {
        for (JSONObject device : devices(account).values()) {
            JSONArray rules = device.optJSONArray("ruleFile");
            for (int i = 0; i < rules.length(); i++) {
                if (rules.optJSONObject(i).optInt("ruleId") == ruleId) {
                    return rules.optJSONObject(i);
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith(SDK_FILES)) {
                String[] parts = path.substring(SDK_FILES.length()).split("/", 2);
                Map<String, byte[]> files = sdkFiles.get(parts[0]);
                body = files == null || parts.length < 2 ? null : files.get(parts[1]);
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Map<String, String> p = form(ex);
                synchronized (this) {
                    String request = routes().get(path);
                    requests.add(request == null ? path : request);
                    body = answer(request == null ? path : request, p).toString().getBytes("UTF-8");
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, String> routes;

    /** The path of each SessionStore URL and of each old-line Constant *_path, to the name of its field. */
    private Map<String, String> routes() {
        if (routes == null) {
            routes = new HashMap<>();
            try {
                for (java.lang.reflect.Field f : Constant.class.getFields()) {
                    if (f.getType() == String.class && f.getName().endsWith("_path")) {
                        routes.put(pathOf(((String) f.get(null)).replace("?", "")), f.getName());
                    }
                }
                for (java.lang.reflect.Field f : SessionStore.class.getFields()) {
                    if (f.getType() == String.class && f.getName().endsWith("Url")) {
                        routes.put(pathOf((String) f.get(null)), f.getName());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return routes;
    }

    private static String pathOf(String url) {
        int scheme = url.indexOf("://");
        int slash = scheme < 0 ? url.indexOf('/') : url.indexOf('/', scheme + 3);
        return slash < 0 ? "/" : url.substring(slash);
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        if (!tokens.contains(p.get("token"))) {
            return result("-2", "token invalid");
        }
        String account = String.valueOf(p.get("userAcct"));
        Map<Integer, JSONObject> devices = devices(account);
        switch (path) {
            case USER_DEVICES: {
                JSONArray list = new JSONArray();
                for (JSONObject d : devices.values()) {
                    list.put(d);
                }
                return result("0", "").put("userDevice", list);
            }
            case DEVICE_ADD: {
                if (holds(account, p.get("mac"))) return result("-1", "device already added");
                JSONObject d = deviceAdd(account, p);
                return d == null ? result("-1", "unknown device")
                        : result("0", "").put("deviceInstId", String.valueOf(d.getInt("inDeviceInstId")));
            }
            case DEVICE_UPDATE: {
                JSONObject d = devices.get(intOf(p.get("deviceInstId")));
                if (d == null) return result("-1", "no such device");
                copy(p, d);
                return changed();
            }
            case DEVICE_DELETE:
                return devices.remove(intOf(p.get("deviceInstId"))) == null ? result("-1", "no such device") : changed();
            case RULE_ADD: {
                JSONObject d = devices.get(intOf(p.get("deviceInstId")));
                if (d == null) return result("-1", "no such device");
                int id = addRule(account, d.getInt("inDeviceInstId"), p.get("ruleFile"));
                // The new rule's id goes back as deviceInstId, which ControlAddTask reads.
                return changed().put("deviceInstId", String.valueOf(id));
            }
            case RULE_UPDATE: {
                JSONObject r = rule(account, intOf(p.get("deviceRuleId")));
                if (r == null) return result("-1", "no such rule");
                r.put("fileContents", p.get("ruleFile"));
                return changed();
            }
            case RULE_DELETE: {
                for (JSONObject d : devices.values()) {
                    if (remove(d.getJSONArray("ruleFile"), "ruleId", intOf(p.get("deviceRuleId")))) return changed();
                }
                return result("-1", "no such rule");
            }
            case CODE_ADD: {
                JSONObject r = rule(account, intOf(p.get("ruleId")));
                if (r == null) return result("-1", "no such rule");
                int id = nextId++;
                r.getJSONArray("sendCodes").put(new JSONObject().put("sendCodeId", id)
                        .put("ruleId", r.getInt("ruleId")).put("codeContent", p.get("sendCode")));
                return changed().put("sendCodeId", id);
            }
            case CODE_UPDATE:
            case CODE_DELETE: {
                int id = intOf(p.get("sendCodeId"));
                for (JSONObject d : devices.values()) {
                    JSONArray rules = d.getJSONArray("ruleFile");
                    for (int i = 0; i < rules.length(); i++) {
                        JSONArray codes = rules.getJSONObject(i).getJSONArray("sendCodes");
                        for (int j = 0; j < codes.length(); j++) {
                            if (codes.getJSONObject(j).optInt("sendCodeId") != id) continue;
                            if (CODE_DELETE.equals(path)) codes.remove(j);
                            else codes.getJSONObject(j).put("codeContent", p.get("sendCode"));
                            return changed();
                        }
                    }
                }
                return result("-1", "no such code");
            }
            case CODE_CLEAR: {
                JSONObject r = rule(account, intOf(p.get("ruleId")));
                if (r == null) return result("-1", "no such rule");
                r.put("sendCodes", new JSONArray());
                return changed();
            }
            case CHANGE_TIME:
                return result("0", "").put("igchangeData", new JSONObject().put("userAcct", account)
                        .put("changeTime", String.valueOf(changeTime)).put("businessType", p.get("changeType")));
            case BRAND_TYPES:
                return result("0", "").put("brandDeviceType", brands);
            case BRANDS: {
                JSONArray list = new JSONArray();
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject b = brands.getJSONObject(i);
                    list.put(put(new JSONObject(), "codeValue", b.get("brandId"), "codeName", b.get("brandName"),
                            "codeCType", b.get("brandType"), "brandControlType", b.get("brandControlType"),
                            "deviceShow", b.get("deviceShow")));
                }
                return result("0", "").put("smartHomeBrand", list);
            }
            case BRAND_CLASSES: {
                JSONArray list = new JSONArray();
                JSONObject b = brand(intOf(p.get("brandId")));
                JSONArray types = b == null ? new JSONArray() : b.getJSONArray("deviceTypeList");
                for (int i = 0; i < types.length(); i++) {
                    JSONObject t = types.getJSONObject(i);
                    list.put(put(new JSONObject(), "brand", b.get("brandId"), "codeName", b.get("brandName"),
                            "codeCType", b.get("brandType"), "deviceTypeId", t.get("deviceTypeId"),
                            "typeName", t.get("deviceTypeName"), "brandControlType", t.get("brandControlType"),
                            "deviceShow", t.get("deviceShow"), "modelId", t.opt("modelId")));
                }
                return result("0", "").put("deviceType", list);
            }
            case BRAND_DEVICES: {
                JSONArray list = new JSONArray();
                JSONObject b = brand(intOf(p.get("brandId")));
                JSONArray types = b == null ? new JSONArray() : b.getJSONArray("deviceTypeList");
                for (int i = 0; i < types.length(); i++) {
                    if (types.getJSONObject(i).getInt("deviceTypeId") == intOf(p.get("deviceType"))) {
                        list = models(types.getJSONObject(i));
                    }
                }
                return result("0", "").put("device", list);
            }
            case OLD_DEVICES: {
                JSONArray list = new JSONArray();
                JSONObject b = brand(intOf(p.get("brandId")));
                JSONArray types = b == null ? new JSONArray() : b.getJSONArray("deviceTypeList");
                for (int i = 0; i < types.length(); i++) {
                    if (types.getJSONObject(i).getInt("deviceTypeId") != intOf(p.get("deviceType"))) continue;
                    JSONArray models = models(types.getJSONObject(i));
                    for (int j = 0; j < models.length(); j++) {
                        JSONObject m = models.getJSONObject(j);
                        list.put(put(new JSONObject(), "deviceId", m.get("deviceId"), "deviceName", m.get("deviceName"),
                                "deviceType", intOf(p.get("deviceType")), "model", m.get("deviceId"),
                                "modelName", m.get("deviceCd"), "version", "1", "approveState", 1,
                                "createDate", 0L, "deviceOs", 0));
                    }
                }
                return result("0", "").put("device", list);
            }
            case DEVICE_SDK: {
                JSONObject model = model(intOf(p.get("deviceId")));
                if (model == null) return result("-1", "no such device");
                // Here a model's deviceType is its type's id; deviceCd stays its code.
                return result("0", "").put("device", new JSONArray().put(model.put("deviceType", model.getInt("typeId"))))
                        .put("sdkDownload", sdk(model.getString("provider")));
            }
            default:
                return oldLine(path, account, p, devices);
        }
    }

    /**
     * The old line's requests (com.melvetra.content.Constant's *_path, by field name) that change
     * or read the same devices, remotes and codes: each is the new line's request of that job,
     * whose reply also gives back, under the name its callers read, the id that was sent.
     */
    private static final String[][] OLD_LINE = {
            {"device_add_path", DEVICE_ADD, null, null},
            {"device_update_path", DEVICE_UPDATE, "deviceInstId", "deviceInstId"},
            {"device_delete_path", DEVICE_DELETE, "deviceInstId", "deviceInstId"},
            {"device_rule_add_path", RULE_ADD, null, null},
            {"device_rule_update_path", RULE_UPDATE, "deviceInstId", "deviceRuleId"},
            {"device_rule_delete_path", RULE_DELETE, "deviceInstId", "deviceRuleId"},
            {"code_insert_path", CODE_ADD, null, null},
            {"code_update_path", CODE_UPDATE, "sendCodeId", "sendCodeId"},
            {"code_delete_path", CODE_DELETE, "sendCodeId", "sendCodeId"},
            {"code_all_delete_path", CODE_CLEAR, "deviceInstId", "ruleId"},
            {"get_update_time_path", CHANGE_TIME, null, null},
            {"device_factory_path", BRANDS, null, null},
            {"device_type_path", BRAND_CLASSES, null, null},
            {"device_sdk_path", DEVICE_SDK, null, null}};

    /**
     * The old line's requests: its changes as the new line's, its three queries of the same state,
     * and the user's help flags (its "top tip").
     */
    private JSONObject oldLine(String path, String account, Map<String, String> p, Map<Integer, JSONObject> devices)
            throws JSONException {
        for (String[] request : OLD_LINE) {
            if (request[0].equals(path)) {
                JSONObject reply = answer(request[1], p);
                return request[2] == null || !"0".equals(reply.getString("Result")) ? reply
                        : reply.put(request[2], intOf(p.get(request[3])));
            }
        }
        switch (path) {
            case "device_select_path": {
                JSONArray list = new JSONArray();
                for (JSONObject d : devices.values()) {
                    // The old line reads these of every device; one registered by the new line may lack them.
                    list.put(put(new JSONObject(d.toString()), "alias", d.optString("alias"),
                            "lockFlag", d.optInt("lockFlag"), "communicationId", d.optInt("communicationId"),
                            "keyValue", d.optString("keyValue"), "passwd", d.optInt("passwd")));
                }
                return result("0", "").put("userDevice", list.toString());
            }
            case "device_rule_path": {
                JSONObject d = devices.get(intOf(p.get("deviceInstId")));
                if (d == null) return result("-1", "no such device");
                // The device's remotes come back under deviceInstId, where SmartGetAndSetControlToUrl reads them.
                return result("0", "").put("deviceInstId", d.getJSONArray("ruleFile").toString());
            }
            case "code_select_path": {
                JSONObject r = rule(account, intOf(p.get("ruleId")));
                if (r == null) return result("-1", "no such rule");
                return result("0", "").put("sendCodes", r.getJSONArray("sendCodes").toString());
            }
            case "help_select_path": {
                JSONObject tip = tips.get(account);
                // The user's tip comes back whole under topTipId, "null" when there is none.
                return result("0", "").put("topTipId", tip == null ? "null" : tip.toString());
            }
            case "help_insert_path": {
                int id = nextId++;
                tips.put(account, put(new JSONObject(), "topTipId", id, "tipContent", p.get("tipContent")));
                return changed().put("topTipId", id);
            }
            case "help_update_path":
            case "help_delete_path": {
                JSONObject tip = tips.get(account);
                if (tip == null || tip.getInt("topTipId") != intOf(p.get("topTipId"))) return result("-1", "no such tip");
                if ("help_delete_path".equals(path)) tips.remove(account);
                else tip.put("tipContent", p.get("tipContent"));
                // The update's reply names the id toptipId, as SmartGetAndSetHelpToUrl reads it.
                return changed().put("help_delete_path".equals(path) ? "topTipId" : "toptipId", tip.getInt("topTipId"));
            }
            default:
                return result("-1", "unknown request " + path);
        }
    }

    /** Whether the account already has a device of this MAC (a device is registered once). */
    private boolean holds(String account, String mac) {
        for (JSONObject d : devices(account).values()) {
            if (mac != null && !mac.isEmpty() && mac.equals(d.optString("mac"))) return true;
        }
        return false;
    }

    private JSONObject deviceAdd(String account, Map<String, String> p) {
        try {
            JSONObject model = model(intOf(p.get("deviceID")));
            if (model == null) return null;
            int id = nextId++;
            JSONObject d = put(new JSONObject(), "inDeviceInstId", id, "deviceId", model.getInt("deviceId"),
                    "deviceCd", model.getString("deviceCd"), "deviceName", model.getString("deviceName"),
                    "providersName", model.getString("provider"), "userAcct", account,
                    "createDate", System.currentTimeMillis(), "ruleFile", new JSONArray(),
                    "sdkmsg", sdk(model.getString("provider")));
            copy(p, d);
            devices(account).put(id, d);
            changeTime = System.currentTimeMillis();
            return d;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The register and update forms name some fields otherwise than the device list does. */
    private static void copy(Map<String, String> p, JSONObject d) throws JSONException {
        String[][] names = {{"mac", "mac"}, {"alias", "alias"}, {"keys", "keyValue"}, {"lock", "lockFlag"},
                {"communicationId", "communicationId"}, {"passwd", "passwd"}, {"brandControlType", "brandControlType"},
                {"thirdServiceDeviceId", "thirdServiceDeviceId"}, {"reserved1", "reserved1"},
                {"reserved2", "reserved2"}, {"deviceSn", "deviceSn"}};
        for (String[] n : names) {
            if (p.containsKey(n[0])) d.put(n[1], p.get(n[0]));
        }
    }

    private JSONArray sdk(String provider) throws JSONException {
        JSONArray list = new JSONArray();
        Map<String, byte[]> files = sdkFiles.get(provider);
        if (files == null) return list;
        int n = 0;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            n++;
            list.put(put(new JSONObject(), "fileUrl", baseUrl() + SDK_FILES + provider + "/" + f.getKey(),
                    "fileName", f.getKey(), "fileSize", String.valueOf(f.getValue().length), "versionNbr", "1",
                    "versionInfo", provider + " sdk", "sdkDownloadId", n, "sdkVersionId", 1));
        }
        return list;
    }

    private JSONObject brand(int brandId) throws JSONException {
        for (int i = 0; i < brands.length(); i++) {
            if (brands.getJSONObject(i).getInt("brandId") == brandId) return brands.getJSONObject(i);
        }
        return null;
    }

    private JSONObject model(int deviceId) throws JSONException {
        for (int i = 0; i < brands.length(); i++) {
            JSONObject b = brands.getJSONObject(i);
            JSONArray types = b.getJSONArray("deviceTypeList");
            for (int j = 0; j < types.length(); j++) {
                JSONArray models = models(types.getJSONObject(j));
                for (int k = 0; k < models.length(); k++) {
                    JSONObject m = models.getJSONObject(k);
                    if (m.getInt("deviceId") == deviceId) {
                        return new JSONObject(m.toString()).put("provider", b.getString("brandType"))
                                .put("typeId", types.getJSONObject(j).getInt("deviceTypeId"));
                    }
                }
            }
        }
        return null;
    }

    private static JSONArray models(JSONObject type) throws JSONException {
        return type.getJSONArray("deviceList");
    }

    /** The brands the app knows, with the model ids that ModelChange.setEquipType names. */
    private void seedCatalog() {
        try {
            brands.put(brand(1, "博联", "bolian", "smart",
                    type(1, "智能插座", null, model(37, "智能插座", "BL_SP"), model(35, "Mini插座", "BL_SPMini"),
                            model(46, "Mini插座V2", "BL_SPMiniV2")),
                    type(2, "环境监测仪", null, model(39, "环境监测仪", "BL_A1")),
                    type(3, "智能遥控", null, model(36, "智能遥控", "BL_RM"), model(49, "智能遥控pro", "BL_RM_PRO"))));
            brands.put(brand(3, "乐橙", "lecheng", "smart", type(4, "智能照明套件", null, model(38, "智能照明套件", "LC_Gateway"))));
            brands.put(brand(2, "萤石", "yingshi", "smart", type(5, "萤石摄像头", null, model(40, "萤石摄像头", "YS_Camera"))));
            brands.put(brand(5, "兰丁", "landing", "smart", type(6, "兰丁摄像头", null, model(43, "兰丁摄像头", "LD_Camera"))));
            brands.put(brand(4, "大华", "dahuakeji", "smart",
                    type(7, "轻巧式家庭摄像头", null, model(44, "轻巧式家庭摄像头", "DH_TC")),
                    type(8, "旋转式家庭摄像头", null, model(45, "旋转式家庭摄像头", "DH_TP"))));
            brands.put(brand(6, "赛达", "saida", "smart", type(9, "赛达摄像头", null, model(47, "赛达摄像头", "SD_Camera"))));
            brands.put(brand(7, "青果", "qingguo", "smart", type(10, "青果摄像头", null, model(48, "青果摄像头", "QG_Camera"))));
            brands.put(brand(8, "南京物联", "wulian", "hufu_xml",
                    type(11, "物联网关", "wl_gateway", model(50, "物联网关", "WL_Gateway")),
                    type(12, "mini物联网关", "wl_gateway_mini", model(51, "物联Mini网关", "WL_Gateway_Mini"))));
            for (String provider : new String[]{"bolian", "lecheng"}) {
                Map<String, byte[]> files = new LinkedHashMap<>();
                files.put("bolian".equals(provider) ? "BLNetwork_dex.jar" : "ismartandroidlibDex.jar",
                        (provider + " sdk").getBytes("UTF-8"));
                sdkFiles.put(provider, files);
            }
            // The other files that each brand's SDK check looks for (SmartLoadJar.checkBLjar and checkLCjar, the camera JarLoaders).
            String[][] more = {{"bolian", "libBLNetwork.so"}, {"lecheng", "libiSmartAndroid2.so"}, {"dahuakeji", "lechangeSDK.dex", "libLechangeSDK.so"},
                    {"landing", "twapi_impl.dex", "libIOTCAPIs.so", "libAVAPIs.so", "libffmpeg.so", "libg726-jni.so", "libjpush205.so"},
                    {"saida", "ipcam.jar", "wificonfig.dex", "libUdpClient.so", "libaudiocodecjni.so", "libffmpeg.so",
                            "libhcamera.so", "libipcsdk.so", "libjpush.so"},
                    {"qingguo", "QGCamera_release.dex", "libAcousticEncoder.so", "libelianjni.so", "libijkffmpeg.so",
                            "libijkplayer.so", "libijksdl.so"}};
            for (String[] sdk : more) {
                if (!sdkFiles.containsKey(sdk[0])) sdkFiles.put(sdk[0], new LinkedHashMap<String, byte[]>());
                for (int i = 1; i < sdk.length; i++) sdkFiles.get(sdk[0]).put(sdk[i], (sdk[0] + " " + sdk[i]).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject brand(int id, String name, String type, String control, JSONObject... types)
            throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject t : types) {
            t.put("brandControlType", control);
            list.put(t);
        }
        return put(new JSONObject(), "brandId", id, "brandName", name, "brandType", type,
                "brandControlType", control, "deviceShow", "1", "deviceTypeList", list);
    }

    private static JSONObject type(int id, String name, String modelId, JSONObject... models) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject m : models) list.put(m);
        JSONObject t = put(new JSONObject(), "deviceTypeId", id, "deviceTypeName", name, "deviceShow", "1",
                "deviceList", list);
        if (modelId != null) t.put("modelId", modelId);
        return t;
    }

    private static JSONObject model(int id, String name, String code) throws JSONException {
        return put(new JSONObject(), "deviceId", id, "deviceName", name, "deviceType", code, "deviceCd", code);
    }

    private JSONObject changed() throws JSONException {
        changeTime = System.currentTimeMillis();
        return result("0", "");
    }

    private static JSONObject result(String code, String msg) throws JSONException {
        return new JSONObject().put("Result", code).put("msg", msg);
    }

    private static boolean remove(JSONArray list, String key, int id) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optInt(key) == id) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String all = (q == null ? "" : q + "&") + buf.toString("UTF-8");
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }
}
