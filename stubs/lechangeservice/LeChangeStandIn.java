// Stand-in for the LeChange open platform's account API (AppConfig.lechangeHost, POST /openapi/getUserToken): gives a phone's account its token, from the platform the LeChange SDK stand-in answers (com.lechange.opensdk.api.LCCloud), on 127.0.0.1.
package lechangeservice;

import com.lechange.opensdk.api.LCCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * The body is {system:{appId,time,nonce,sign},params:{phone}}; the reply {result:{code,msg,data}}:
 * code "0" with data.accessToken, "1" for a phone without an account.
 */
public class LeChangeStandIn {
    private final HttpServer http;

    /** Listens where the host setting points (host[:port], or a URL). */
    public LeChangeStandIn(String host) throws IOException {
        URL url = new URL(host.contains("://") ? host : "http://" + host);
        http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        http.createContext("/openapi/getUserToken", this::getUserToken);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Opens the phone's account (if it has none) and binds the camera to it, online. */
    public void bind(String phone, String deviceId) {
        LCCloud.bringOnline(deviceId).owner = LCCloud.openAccount(phone);
    }

    private void getUserToken(HttpExchange exchange) throws IOException {
        String code = "1";
        JSONObject data = new JSONObject();
        try {
            String token = LCCloud.accountToken(new JSONObject(read(exchange.getRequestBody()))
                    .getJSONObject("params").optString("phone"));
            if (token != null) {
                code = "0";
                data.put("accessToken", token);
            }
            byte[] reply = new JSONObject().put("result", new JSONObject().put("code", code)
                    .put("msg", "0".equals(code) ? "操作成功" : "账号未注册").put("data", data)).toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }
}
