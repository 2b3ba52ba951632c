// Stand-in for a CloudWindow device on the LAN: answers the JSON scan on UDP and takes the app's
// plain-text link on TCP (one JSON object a line, "{1}" acknowledges the login).
package lanservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanDevice {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String did;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile OutputStream link;

    public LanDevice(String did) {
        this.did = did;
    }

    public int getScanPort() {
        return udp.getLocalPort();
    }

    public int getLinkPort() {
        return tcp.getLocalPort();
    }

    public boolean isLinked() {
        return link != null;
    }

    /** Lines the app sent over the link. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(0, loopback);
        tcp = new ServerSocket(0, 5, loopback);
        Thread scan = new Thread("LanDevice-scan") {
            @Override
            public void run() {
                byte[] buf = new byte[512];
                while (!udp.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        udp.receive(packet);
                        String text = new String(packet.getData(), 0, packet.getLength(), UTF8);
                        if (text.contains("\"getLanDev\"")) {
                            byte[] reply = ("{\"cmd\":\"lanDevInfo\",\"did\":\"" + did + "\"}").getBytes(UTF8);
                            udp.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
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
                        link = socket.getOutputStream();
                        send("{1}");
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
                        String line;
                        while ((line = in.readLine()) != null) {
                            received.add(line);
                        }
                        link = null;
                    } catch (IOException e) {
                        link = null;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    /** Sends one JSON line to the app. */
    public synchronized void send(String json) throws IOException {
        OutputStream out = link;
        if (out == null) {
            throw new IOException("not linked");
        }
        out.write((json + "\n").getBytes(UTF8));
        out.flush();
    }

    public void stop() {
        udp.close();
        try {
            tcp.close();
        } catch (IOException e) {
            // closing
        }
    }
}
