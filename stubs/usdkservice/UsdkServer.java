// Stand-in for the Haier uSDK server (a native program the SDK runs and talks to over loopback
// TCP): JSON messages framed by a 4-byte length and a zero byte; answers each request, reports a
// configured device once SmartLink finds it, and relays attribute changes.
package usdkservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UsdkServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Devices waiting to be configured onto the network: devId to uplusId. */
    private final Map<String, String> configurable = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> operations = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket socket;
    private volatile DataOutputStream client;

    public void addConfigurableDevice(String devId, String uplusId) {
        configurable.put(devId, uplusId);
    }

    /** "devId:op" for each device operation the SDK asked for. */
    public List<String> getOperations() {
        synchronized (operations) {
            return new ArrayList<String>(operations);
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void start() throws IOException {
        socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread("UsdkServer") {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        serve(socket.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // closing
        }
    }

    /** Reports a changed attribute of a device. */
    public void pushAttribute(String devId, String name, String value) throws IOException {
        try {
            JSONObject attr = new JSONObject().put("name", name).put("value", value);
            send("device_attr_notify", new JSONObject().put("devId", devId).put("attrs", new JSONArray().put(attr)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private synchronized void send(String name, JSONObject body) throws IOException {
        if (client == null) {
            throw new IOException("no client");
        }
        byte[] payload;
        try {
            payload = new JSONObject().put(name, body).toString().getBytes(UTF8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        client.writeInt(payload.length + 1);
        client.write(payload);
        client.write(0);
        client.flush();
    }

    private void serve(final Socket s) throws IOException {
        client = new DataOutputStream(s.getOutputStream());
        final DataInputStream in = new DataInputStream(s.getInputStream());
        new Thread("UsdkServer-client") {
            @Override
            public void run() {
                try {
                    while (true) {
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        answer(new String(frame, 0, frame.length - 1, UTF8));
                    }
                } catch (IOException e) {
                    client = null;
                } catch (JSONException e) {
                    client = null;
                }
            }
        }.start();
    }

    private void answer(String json) throws JSONException, IOException {
        JSONObject message = new JSONObject(json);
        Iterator<String> keys = message.keys();
        if (!keys.hasNext()) {
            return;
        }
        String name = keys.next();
        JSONObject request = message.getJSONObject(name);
        JSONObject reply = new JSONObject().put("sn", request.optInt("sn")).put("errNo", 0);
        String replyName = name.endsWith("_req") ? name.substring(0, name.length() - 4) + "_resp" : name + "_resp";
        String found = null;
        if ("server_start_req".equals(name)) {
            reply.put("version", "3.3.01");
        } else if ("smartlink_config_req".equals(name)) {
            synchronized (configurable) {
                for (String devId : configurable.keySet()) {
                    if (devId.endsWith(request.optString("devId"))) {
                        found = devId;
                        break;
                    }
                }
            }
            if (found == null) {
                reply.put("errNo", -10003);
            } else {
                reply.put("devId", found);
            }
        } else if ("device_oper_req".equals(name)) {
            operations.add(request.optString("devId") + ":" + request.optString("op"));
            reply.put("devId", request.optString("devId"));
        }
        send(replyName, reply);
        if (found != null) {
            JSONObject device = new JSONObject().put("devId", found).put("uplusId", configurable.remove(found))
                    .put("ip", "127.0.0.1").put("protocol", "APP_PROT_STD").put("networkType", "NET_LOCAL");
            send("device_list_changed_notify",
                    new JSONObject().put("changeType", "ADD").put("devices", new JSONArray().put(device)));
        }
    }
}
