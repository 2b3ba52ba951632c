// Stand-in for the CloudWindow HTTP API (<apiUrl>/v2.0/app/...): keeps each account's bound
// devices; bind, unbind, rename, the device list, a device's firmware version and its users (the
// account that asks, as its host) work on them. It serves each product code's catalogue (GET
// .../catalog/<code>/zip) as the zip of <code>.json that the app unpacks, each model's panel files
// (GET .../config/<modelId>) as the zip <firm>_<product>_<model>_<resVer>.zip with their md5
// (POST .../config/md5), the messages left at a device (<apiUrl>/v2.0/message/list, read) and the
// data a panel's chart asks for at its url (<apiUrl>/v2.0<url>).
package cloudwindowservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CloudApiServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PREFIX = "/newapi/v2.0/app";

    /** Devices that exist and may be bound, by id. */
    private final Map<String, JSONObject> known = new LinkedHashMap<String, JSONObject>();
    /** Devices bound to the account, by id. */
    private final Map<String, JSONObject> bound = new LinkedHashMap<String, JSONObject>();
    /** Product catalogues ({"data":[{"children":[...]}]}), by product code. */
    private final Map<String, JSONObject> catalogs = new LinkedHashMap<String, JSONObject>();
    /** Each model's panel files, zipped, by model id. */
    private final Map<String, byte[]> panels = new LinkedHashMap<String, byte[]>();
    /** Messages left at a device, by device id, newest last. */
    private final Map<String, List<JSONObject>> leftMessages = new LinkedHashMap<String, List<JSONObject>>();
    /** The data panels ask for at their own urls (a chart's url), by path under <apiUrl>/v2.0. */
    private final Map<String, JSONObject> panelData = new LinkedHashMap<String, JSONObject>();
    private HttpServer server;

    public synchronized void putCatalog(String productCode, JSONObject tree) {
        catalogs.put(productCode, tree);
    }

    /** The reply to a panel's data request at url, a path under <apiUrl>/v2.0. */
    public synchronized void putData(String url, JSONObject reply) {
        panelData.put("/newapi/v2.0" + url, reply);
    }

    /** A model's panel files (main.xml, images/...), as the cloud hands them to the app. */
    public synchronized void putPanel(String modelId, Map<String, byte[]> files) throws IOException {
        panels.put(modelId, zip(files));
    }

    /** A message left at a device by the named users, at ts (ms). */
    public synchronized void leaveMessage(String did, String id, long ts, String... users) {
        if (!leftMessages.containsKey(did)) {
            leftMessages.put(did, new ArrayList<JSONObject>());
        }
        try {
            leftMessages.get(did).add(new JSONObject().put("id", id).put("ts", String.valueOf(ts)).put("read", "0")
                    .put("imgFileId", "").put("flag", "0").put("users", new JSONArray(users)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue());
        }
        zip.close();
        return buf.toByteArray();
    }

    /**
     * The file a GET asks for, with its name: a product code's catalogue as a zip holding
     * <code>.json, or a model's panel zip named for a device of that model; null for anything else.
     */
    private synchronized Map.Entry<String, byte[]> file(String path) throws IOException {
        if (path.startsWith(PREFIX + "/catalog/") && path.endsWith("/zip")) {
            String code = path.substring((PREFIX + "/catalog/").length(), path.length() - "/zip".length());
            JSONObject tree = catalogs.get(code);
            return tree == null ? null : new AbstractMap.SimpleEntry<String, byte[]>(code + ".zip",
                    zip(Collections.singletonMap(code + ".json", tree.toString().getBytes(UTF8))));
        }
        String modelId = path.startsWith(PREFIX + "/config/") ? path.substring((PREFIX + "/config/").length()) : null;
        for (JSONObject device : known.values()) {
            if (panels.containsKey(modelId) && modelId.equals(device.optString("modelId"))) {
                return new AbstractMap.SimpleEntry<String, byte[]>(device.optString("firm") + "_" + device.optString("product")
                        + "_" + device.optString("model") + "_" + device.optString("resVer") + ".zip", panels.get(modelId));
            }
        }
        return null;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device the server knows; bound says whether the account already has it. */
    public synchronized void addDevice(String did, String name, String model, boolean isBound) {
        try {
            JSONObject device = new JSONObject().put("did", did).put("name", name).put("online", 1)
                    .put("model", model).put("modelId", model).put("firm", "f").put("product", "p")
                    .put("resVer", "1").put("ver", "1.0");
            known.put(did, device);
            if (isBound) {
                bound.put(did, device);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A child device (sid) behind a gateway the server knows; the device list shows it under the gateway. */
    public synchronized void addChild(String gatewayDid, String sid, String name, String model) {
        try {
            JSONObject gateway = known.get(gatewayDid).put("gateway", 1);
            if (!gateway.has("devs")) {
                gateway.put("devs", new JSONArray());
            }
            gateway.getJSONArray("devs").put(new JSONObject().put("sid", sid).put("name", name).put("online", 1)
                    .put("model", model).put("modelId", model).put("firm", "f").put("product", "p").put("resVer", "1"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The child of a bound gateway with this sid, or null. */
    public synchronized JSONObject child(String sid) {
        for (JSONObject gateway : bound.values()) {
            JSONArray devs = gateway.optJSONArray("devs");
            for (int i = 0; devs != null && i < devs.length(); i++) {
                if (sid.equals(devs.optJSONObject(i).optString("sid"))) {
                    return devs.optJSONObject(i);
                }
            }
        }
        return null;
    }

    public synchronized boolean isBound(String did) {
        return bound.containsKey(did);
    }

    /** The base URL the app's Constants.apiUrl points at. */
    public String getApiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/newapi";
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                Map.Entry<String, byte[]> file = "GET".equals(exchange.getRequestMethod())
                        ? file(exchange.getRequestURI().getPath()) : null;
                if (file != null) {
                    exchange.getResponseHeaders().set("Content-Type", "application/zip");
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getKey() + "\"");
                    exchange.sendResponseHeaders(200, file.getValue().length);
                    exchange.getResponseBody().write(file.getValue());
                    exchange.close();
                    return;
                }
                JSONObject reply;
                try {
                    reply = answer(exchange, body);
                } catch (JSONException e) {
                    reply = new JSONObject();
                }
                byte[] bytes = reply.toString().getBytes(UTF8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private synchronized JSONObject answer(HttpExchange exchange, String body) throws JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (panelData.containsKey(path)) {
            return panelData.get(path);
        }
        JSONObject params = body.length() > 0 ? new JSONObject(body) : new JSONObject();
        if (path.equals("/newapi/v2.0/message/list") && "GET".equals(method)) {
            // Newest first, page by page: ?page=<n>&count=<n>&deviceId=<did>.
            Map<String, String> query = new LinkedHashMap<String, String>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            List<JSONObject> left = new ArrayList<JSONObject>();
            if (leftMessages.containsKey(query.get("deviceId"))) {
                left.addAll(leftMessages.get(query.get("deviceId")));
            }
            Collections.reverse(left);
            int count = Integer.parseInt(query.get("count"));
            int from = Math.min(left.size(), Integer.parseInt(query.get("page")) * count);
            return code("0").put("data", new JSONArray(left.subList(from, Math.min(left.size(), from + count))));
        } else if (path.startsWith("/newapi/v2.0/message/read/") && "PUT".equals(method)) {
            for (List<JSONObject> left : leftMessages.values()) {
                for (JSONObject message : left) {
                    if (path.endsWith("/" + message.getString("id"))) {
                        message.put("read", params.optString("read"));
                        return code("0");
                    }
                }
            }
            return code("1");
        } else if (!path.startsWith(PREFIX)) {
            return code("404");
        }
        String p = path.substring(PREFIX.length());
        if (p.equals("/config/md5") && "POST".equals(method)) {
            // One md5 per model asked, in order; "" for a model with no panel.
            JSONArray md5s = new JSONArray();
            for (String modelId : params.optString("models").split(",")) {
                md5s.put(panels.containsKey(modelId) ? md5(panels.get(modelId)) : "");
            }
            return code("0").put("models", md5s);
        } else if (p.startsWith("/device/version/") && "GET".equals(method)) {
            JSONObject device = bound.get(p.substring("/device/version/".length()));
            return device == null ? code("1") : code("0").put("device", new JSONObject().put("ver", device.getString("ver")));
        } else if (p.startsWith("/users/") && "GET".equals(method)) {
            // The bound device's one user: the account asking, as its host.
            return bound.containsKey(p.substring("/users/".length()))
                    ? code("0").put("data", new JSONArray().put(new JSONObject()
                            .put("uid", exchange.getRequestHeaders().getFirst("uid")).put("host", 1)))
                    : code("1");
        } else if (p.equals("/devices") && "GET".equals(method)) {
            return code("0").put("devs", new JSONArray(bound.values()));
        } else if (p.equals("/ip")) {
            return new JSONObject().put("ip", "127.0.0.1");
        } else if (p.startsWith("/bind/") && "POST".equals(method)) {
            JSONObject device = known.get(p.substring("/bind/".length()));
            if (device == null) {
                return code("10180");
            }
            bound.put(device.getString("did"), device);
            // The bound device comes back with the reply, under deviceId.
            return new JSONObject(device.toString()).put("code", "0").put("deviceId", device.getString("did"));
        } else if (p.startsWith("/unbind/") && "POST".equals(method)) {
            return code(bound.remove(p.substring("/unbind/".length())) != null ? "0" : "1");
        } else if (p.startsWith("/device/") && "PUT".equals(method)) {
            // The device itself, the child named by "sid", or a child addressed by its own sid.
            String id = p.substring("/device/".length());
            JSONObject device = params.has("sid") ? child(params.getString("sid"))
                    : bound.containsKey(id) ? bound.get(id) : child(id);
            if (device == null) {
                return code("1");
            }
            device.put("name", params.optString("name"));
            return code("0");
        }
        return code("404");
    }

    private static JSONObject code(String code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
