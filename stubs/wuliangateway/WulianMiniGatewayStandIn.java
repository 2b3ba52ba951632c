// Stand-in for the Wulian Mini gateway's set-up port (TCP 11328 on the home gateway): one JSON message a line; it lists the Wi-Fi networks it hears (getWifiList) and keeps the network it is told to join (setAlllinkInfo), leaving the set-up link then.
package wuliangateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class WulianMiniGatewayStandIn {
    public static final int PORT = 11328;

    private final ServerSocket server;
    /** The networks the gateway hears: essid, address, channel, encryption. */
    public final JSONArray networks = new JSONArray();
    /** The last setAlllinkInfo body received, or null. */
    public volatile JSONObject linkInfo;

    public WulianMiniGatewayStandIn() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    public WulianMiniGatewayStandIn hears(String essid, String address, String channel, String encryption) {
        try {
            networks.put(new JSONObject().put("essid", essid).put("address", address).put("channel", channel)
                    .put("encryption", encryption).put("quality", "70/70").put("signal", "-40").put("mode", "Master"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public WulianMiniGatewayStandIn start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        serve(server.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "wulian-mini-gateway");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        OutputStream out = s.getOutputStream();
        try {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject request = new JSONObject(line);
                String cmd = request.optString("cmd");
                JSONObject reply = new JSONObject().put("cmd", cmd).put("msgid", request.optString("msgid"));
                if ("getWifiList".equals(cmd)) {
                    reply.put("result", 0).put("body", new JSONObject().put("cell", networks));
                } else if ("setAlllinkInfo".equals(cmd)) {
                    // The gateway leaves its set-up network for the one it is given: no answer.
                    linkInfo = request.optJSONObject("body");
                    return;
                } else {
                    reply.put("result", 1).put("reason", "unknown cmd");
                }
                out.write((reply + "\n").getBytes("UTF-8"));
                out.flush();
            }
        } catch (JSONException e) {
            // A line that is not JSON ends the session.
        } finally {
            s.close();
        }
    }
}
