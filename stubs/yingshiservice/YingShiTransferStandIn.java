// Stand-in for the YingShi transfer server (AppConfig.ysTransferUrl): exchanges the platform's access token for the YingShi token of its account, opens an account's YingShi service by SMS code and adds a camera to the YingShi account (the one the EZOpenSDK stand-in holds), on 127.0.0.1.
package yingshiservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The body is a form whose reqStr field is the request: {"method": ..., "params": {...}}. The reply
 * is {"result": {"code", "msg", "data"}}. Codes: 200 done, 10002 the account's YingShi service is
 * not opened, 10003 the platform token is unknown, 1011 a wrong SMS code, 2003 the camera is
 * already in the account; a camera the YingShi account refuses otherwise gives the account's code.
 */
public class YingShiTransferStandIn {
    /** platform access token -> the YingShi token of its account, null until its service is opened. */
    public final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<String, String>());
    /** platform access token -> the SMS code last sent to the account's phone. */
    public final Map<String, String> smsSent = Collections.synchronizedMap(new HashMap<String, String>());
    /** The methods asked for, in order. */
    public final List<String> methods = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private final Random random = new Random();

    /** Listens where the transfer address points (host, port and path of the URL). */
    public YingShiTransferStandIn(String transferUrl) throws IOException {
        URL url = new URL(transferUrl);
        http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        http.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                try {
                    reply = answer(form(exchange.getRequestBody()).get("reqStr")).toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    reply = "{}".getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) > 0) {
            body.write(b, 0, n);
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static JSONObject result(int code, Object data) throws JSONException {
        JSONObject result = new JSONObject().put("code", String.valueOf(code)).put("msg", code == 200 ? "ok" : "error");
        if (data != null) {
            result.put("data", data);
        }
        return new JSONObject().put("result", result);
    }

    private JSONObject answer(String reqStr) throws JSONException {
        JSONObject request = new JSONObject(reqStr);
        String method = request.getString("method");
        JSONObject params = request.optJSONObject("params");
        String token = params == null ? "" : params.optString("accessToken");
        methods.add(method);
        if (!accounts.containsKey(token)) {
            return result(10003, null);
        }
        if ("third/convertAccessToken".equals(method)) {
            String ysToken = accounts.get(token);
            return ysToken == null ? result(10002, null) : result(200, ysToken);
        }
        if ("third/melveTra/smsCode".equals(method)) {
            smsSent.put(token, String.valueOf(100000 + random.nextInt(900000)));
            return result(200, null);
        }
        if ("third/melveTra/checkSmsCode".equals(method)) {
            if (!params.optString("smsCode").equals(smsSent.get(token))) {
                return result(1011, null);
            }
            accounts.put(token, "ys-" + token);
            return result(200, null);
        }
        if ("third/melveTra/addDevice".equals(method)) {
            if (accounts.get(token) == null) {
                return result(10002, null);
            }
            try {
                EZOpenSDK.getInstance().addDevice(params.optString("deviceSerial"), params.optString("validateCode"));
                return result(200, null);
            } catch (BaseException e) {
                return result(e.getErrorCode() == 120020 ? 2003 : e.getErrorCode(), null);
            }
        }
        return result(10003, null);
    }
}
