// Stand-in for a CloudWindow device on the LAN, at its own loopback address (127.0.0.x) and on the
// ports the app uses (Constants.broadcastPort, scanPort, remotePort). A device with a LAN pin
// answers the binary broadcast and takes the binary link: 0xAA 0xBB packets, AES with the pin
// twice; it accepts the app's login (LocalLoginHandler) only when the login decrypts with that key
// and echoes its sequence. A device without a pin answers the JSON scan and takes the plain-text
// link (one JSON object a line, "{1}" acknowledges the login).
package lanservice;

import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Constants;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanDevice {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String ip, did, model, key;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private DatagramSocket udp, reply;
    private ServerSocket tcp;
    private volatile OutputStream link;
    private int seq = 1;

    /** A device at ip; lanPin (16 characters) makes it a binary one, null a plain-text one. */
    public LanDevice(String ip, String did, String model, String lanPin) {
        this.ip = ip;
        this.did = did;
        this.model = model;
        this.key = lanPin == null ? null : lanPin + lanPin;
    }

    public boolean isLinked() {
        return link != null;
    }

    /** JSON messages the app sent over the link. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void start() throws IOException {
        // Every device hears the broadcast on the one port, and answers from its own address.
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(key != null ? Constants.broadcastPort : Constants.scanPort));
        reply = new DatagramSocket(new InetSocketAddress(ip, 0));
        tcp = new ServerSocket(Constants.remotePort, 5, InetAddress.getByName(ip));
        Thread scan = new Thread("LanDevice-scan") {
            @Override
            public void run() {
                byte[] buf = new byte[512];
                while (!udp.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        udp.receive(packet);
                        byte[] answer = answerScan(packet.getData(), packet.getLength());
                        if (answer != null) {
                            reply.send(new DatagramPacket(answer, answer.length, packet.getAddress(), packet.getPort()));
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        scan.setDaemon(true);
        scan.start();
        Thread accept = new Thread("LanDevice-link") {
            @Override
            public void run() {
                while (!tcp.isClosed()) {
                    try {
                        Socket socket = tcp.accept();
                        if (key != null) {
                            serveBinary(socket);
                        } else {
                            link = socket.getOutputStream();
                            send("{1}");
                            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
                            String line;
                            while ((line = in.readLine()) != null) {
                                received.add(line);
                            }
                        }
                    } catch (IOException e) {
                        // the app closed the link
                    }
                    link = null;
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The binary broadcast (command 6) gets the device's id, model, JSON data, LAN control and
     * working state (command 11); the JSON scan gets lanDevInfo with the id.
     */
    private byte[] answerScan(byte[] data, int length) {
        if (key == null) {
            return new String(data, 0, length, UTF8).contains("\"getLanDev\"")
                    ? ("{\"cmd\":\"lanDevInfo\",\"did\":\"" + did + "\"}").getBytes(UTF8) : null;
        }
        if (length < 7 || (data[0] & 0xff) != 0xAA || (data[1] & 0xff) != 0xBB || data[2] != 6) {
            return null;
        }
        byte[] id = did.getBytes(UTF8), m = model.getBytes(UTF8);
        byte[] body = new byte[2 + id.length + m.length + 4];
        body[0] = (byte) id.length;
        System.arraycopy(id, 0, body, 1, id.length);
        body[1 + id.length] = (byte) m.length;
        System.arraycopy(m, 0, body, 2 + id.length, m.length);
        body[body.length - 3] = 1; // LAN control; state 0 (working) and no key follow
        return CodecUtils.buildSimplePacket((byte) 11, body);
    }

    /** The app's packets on the binary link: heartbeat, login and JSON messages. */
    private void serveBinary(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        while (true) {
            if (in.readUnsignedByte() != 0xAA || in.readUnsignedByte() != 0xBB) {
                continue;
            }
            int type = in.readUnsignedByte();
            if (type == 1) {
                synchronized (this) {
                    out.write(CodecUtils.buildSimplePacket((byte) 2, null));
                }
                continue;
            }
            byte[] head = new byte[4];
            in.readFully(head);
            byte[] format = new byte[head[0] & 0xff];
            in.readFully(format);
            byte[] data = new byte[((head[2] & 0xff) << 8) | (head[3] & 0xff)];
            in.readFully(data);
            if (type == 8) {
                byte[] body = CodecUtils.decrypt(data, key);
                boolean ok = body != null && body.length == 4 && format.length == 4
                        && body[2] == format[0] && body[3] == format[1];
                synchronized (this) {
                    out.write(CodecUtils.buildPacket((byte) 0x0B, seq++, new byte[] { 0, (byte) (ok ? 0 : 1) }, null, key));
                }
                if (!ok) {
                    socket.close();
                    return;
                }
                link = out;
            } else if (type == 17 && link != null) {
                // the app sends its JSON in the optional bytes and only the sequence number encrypted
                received.add(new String(format, UTF8));
            }
        }
    }

    /** Sends one JSON message to the app. */
    public synchronized void send(String json) throws IOException {
        OutputStream out = link;
        if (out == null) {
            throw new IOException("not linked");
        }
        out.write(key != null ? CodecUtils.buildPacket((byte) 17, seq++, null, json.getBytes(UTF8), key)
                : (json + "\n").getBytes(UTF8));
        out.flush();
    }

    public void stop() {
        udp.close();
        reply.close();
        try {
            tcp.close();
        } catch (IOException e) {
            // closing
        }
    }
}
