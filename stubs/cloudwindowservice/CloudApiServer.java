// Stand-in for the CloudWindow HTTP API (<apiUrl>/v2.0/app/...): keeps each account's bound
// devices; bind, unbind, rename and the device list work on them. It also serves each product
// code's catalogue (GET .../catalog/<code>/zip) as the zip of <code>.json that the app unpacks.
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
import java.util.LinkedHashMap;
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
    private HttpServer server;

    public synchronized void putCatalog(String productCode, JSONObject tree) {
        catalogs.put(productCode, tree);
    }

    /** The product code a catalogue request asks for, or null for any other request. */
    private static String catalogCode(String path) {
        String prefix = PREFIX + "/catalog/";
        if (!path.startsWith(prefix) || !path.endsWith("/zip")) {
            return null;
        }
        return path.substring(prefix.length(), path.length() - "/zip".length());
    }

    /** The catalogue as a zip holding <code>.json, or null when the code has none. */
    private synchronized byte[] catalogZip(String code) throws IOException {
        JSONObject tree = code == null ? null : catalogs.get(code);
        if (tree == null) {
            return null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        zip.putNextEntry(new ZipEntry(code + ".json"));
        zip.write(tree.toString().getBytes(UTF8));
        zip.close();
        return buf.toByteArray();
    }

    /** A device the server knows; bound says whether the account already has it. */
    public synchronized void addDevice(String did, String name, String model, boolean isBound) {
        try {
            JSONObject device = new JSONObject().put("did", did).put("name", name).put("online", 1)
                    .put("model", model).put("modelId", model).put("firm", "f").put("product", "p")
                    .put("resVer", "1");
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
                String code = catalogCode(exchange.getRequestURI().getPath());
                byte[] zip = catalogZip(code);
                if (zip != null) {
                    exchange.getResponseHeaders().set("Content-Type", "application/zip");
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + code + ".zip\"");
                    exchange.sendResponseHeaders(200, zip.length);
                    exchange.getResponseBody().write(zip);
                    exchange.close();
                    return;
                }
                JSONObject reply;
                try {
                    reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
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

    private synchronized JSONObject answer(String method, String path, String body) throws JSONException {
        if (!path.startsWith(PREFIX)) {
            return code("404");
        }
        String p = path.substring(PREFIX.length());
        JSONObject params = body.length() > 0 ? new JSONObject(body) : new JSONObject();
        if (p.equals("/devices") && "GET".equals(method)) {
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
