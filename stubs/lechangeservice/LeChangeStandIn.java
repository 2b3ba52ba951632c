// Stand-in for the LeChange open platform's account API (AppConfig.lechangeHost, POST /openapi/getUserToken, userBindSms, userBind): gives a phone's account its token, from the platform the LeChange SDK stand-in answers (com.lechange.opensdk.api.LCCloud), and opens an account for a phone that has none once it gives back the code of its bind SMS, on 127.0.0.1.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The body is {system:{appId,time,nonce,sign},params:{phone[,smsCode]}}; the reply {result:{code,msg,data}}:
 * getUserToken code "0" with data.accessToken, "1" for a phone without an account; userBindSms sends
 * the phone a code; userBind with that code opens the phone's account ("0"), any other code gives "2".
 */
public class LeChangeStandIn {
    private final HttpServer http;
    /** phone -> the code of the last bind SMS sent to it. */
    public final Map<String, String> smsSent = Collections.synchronizedMap(new HashMap<String, String>());
    private final Random random = new Random();

    /** Listens where the host setting points (host[:port], or a URL). */
    public LeChangeStandIn(String host) throws IOException {
        URL url = new URL(host.contains("://") ? host : "http://" + host);
        http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        http.createContext("/openapi/", this::answer);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Opens the phone's account (if it has none) and binds the camera to it, online. */
    public void bind(String phone, String deviceId) {
        LCCloud.bringOnline(deviceId).owner = LCCloud.openAccount(phone);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/openapi/".length());
        String code = "1";
        String msg = "账号未注册";
        JSONObject data = new JSONObject();
        try {
            JSONObject params = new JSONObject(read(exchange.getRequestBody())).getJSONObject("params");
            String phone = params.optString("phone");
            if ("getUserToken".equals(method)) {
                String token = LCCloud.accountToken(phone);
                if (token != null) {
                    code = "0";
                    data.put("accessToken", token);
                }
            } else if ("userBindSms".equals(method)) {
                smsSent.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                code = "0";
            } else if ("userBind".equals(method)) {
                if (smsSent.containsKey(phone) && smsSent.get(phone).equals(params.optString("smsCode"))) {
                    smsSent.remove(phone);
                    LCCloud.openAccount(phone);
                    code = "0";
                } else {
                    code = "2";
                    msg = "短信验证码错误";
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] reply = new JSONObject().put("result", new JSONObject().put("code", code)
                    .put("msg", "0".equals(code) ? "操作成功" : msg).put("data", data)).toString().getBytes("UTF-8");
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
