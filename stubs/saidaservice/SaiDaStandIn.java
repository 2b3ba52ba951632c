// Stand-in for the SaiDa camera platform (AppConfig.saidaUrl): signs an account in with the platform's access token and keeps the cameras bound to it, on 127.0.0.1.
package saidaservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * GET <address>/<method>?params; the reply is XML: <root><code>..</code><message>..</message>data</root>.
 * Codes: 1 done, 205 the camera is bound to another account, 401 an unknown token or session,
 * 404 a camera the account does not have.
 */
public class SaiDaStandIn {
    /** platform access token -> its account's cameras (camera id -> wanip), in binding order. */
    public final Map<String, Map<String, String>> accounts = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    private final HttpServer http;

    /** Listens where the platform address points (host, port and path of the URL). */
    public SaiDaStandIn(String address) throws IOException {
        URL url = new URL(address);
        http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        http.createContext(url.getPath().isEmpty() ? "/" : url.getPath(), this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** A camera bound to the account of this token. */
    public void bind(String token, String cameraId) {
        account(token).put(cameraId, cameraId.toLowerCase() + ".ddns.standin");
    }

    private Map<String, String> account(String token) {
        synchronized (accounts) {
            Map<String, String> cameras = accounts.get(token);
            if (cameras == null) {
                cameras = new LinkedHashMap<String, String>();
                accounts.put(token, cameras);
            }
            return cameras;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + answer(method, params) + "</root>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private synchronized String answer(String method, Map<String, String> params) {
        if ("login".equals(method)) {
            String token = params.get("token");
            if (token == null || !accounts.containsKey(token)) return code("401");
            String session = UUID.randomUUID().toString();
            sessions.put(session, token);
            return code("1") + "<access_token>" + session + "</access_token>";
        }
        String token = sessions.get(params.get("access_token"));
        if (token == null) return code("401");
        Map<String, String> cameras = account(token);
        String camera = params.get("camerain");
        if ("cameraList".equals(method)) {
            StringBuilder rows = new StringBuilder(code("1"));
            for (String id : cameras.keySet()) rows.append("<row>").append(row(id, cameras.get(id))).append("</row>");
            return rows.toString();
        }
        if ("cameraDate".equals(method)) {
            return cameras.containsKey(camera) ? code("1") + row(camera, cameras.get(camera)) : code("404");
        }
        if ("bindCamera".equals(method)) {
            for (Map.Entry<String, Map<String, String>> other : accounts.entrySet()) {
                if (!other.getKey().equals(token) && other.getValue().containsKey(camera)) return code("205");
            }
            bind(token, camera);
            return code("1");
        }
        if ("unbindCamera".equals(method)) {
            return cameras.remove(camera) != null ? code("1") : code("404");
        }
        return code("404");
    }

    private static String row(String id, String wanip) {
        return "<wanip>" + wanip + "</wanip><camerain>" + id + "</camerain><equipadmin>admin</equipadmin><equippass>8000</equippass>";
    }

    private static String code(String code) {
        return "<code>" + code + "</code><message>" + ("1".equals(code) ? "ok" : "error " + code) + "</message>";
    }
}
