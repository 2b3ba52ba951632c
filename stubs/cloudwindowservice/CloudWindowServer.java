// Stand-in for the CloudWindow login and control servers: binary packets (0xAA 0xBB framing,
// AES with the account's 32-character key) on two loopback ports.
package cloudwindowservice;

import com.garrevan.tools.core.CodecUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudWindowServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Account name to login key (32 characters, the key of every packet of that account). */
    private final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<String, String>());
    /** Server id handed out at login to the account's key. */
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private ServerSocket loginSocket;
    private ServerSocket controlSocket;
    private volatile Peer control;
    private int heartbeatSeconds = 30;

    public void addAccount(String name, String key) {
        accounts.put(name, key);
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        loginSocket = new ServerSocket(0, 5, loopback);
        controlSocket = new ServerSocket(0, 5, loopback);
        accept(loginSocket, true);
        accept(controlSocket, false);
    }

    public int getLoginPort() {
        return loginSocket.getLocalPort();
    }

    public int getControlPort() {
        return controlSocket.getLocalPort();
    }

    /** JSON messages the client sent over the control link. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    /** Sends a JSON message to the client over the control link. */
    public boolean push(String json) throws IOException {
        Peer peer = control;
        if (peer == null) {
            return false;
        }
        peer.send((byte) 17, null, json.getBytes(UTF8));
        return true;
    }

    /** Sends a JSON message as push does, its packet in pieces cut at the given offsets, 200 ms apart. */
    public boolean pushInPieces(String json, int... cuts) throws IOException, InterruptedException {
        Peer peer = control;
        if (peer == null) {
            return false;
        }
        synchronized (peer) {
            byte[] packet = CodecUtils.buildPacket((byte) 17, peer.seq++, null, json.getBytes(UTF8), peer.key);
            int from = 0;
            for (int cut : cuts) {
                peer.out.write(packet, from, cut - from);
                peer.out.flush();
                Thread.sleep(200);
                from = cut;
            }
            peer.out.write(packet, from, packet.length - from);
            peer.out.flush();
        }
        return true;
    }

    public void stop() {
        close(loginSocket);
        close(controlSocket);
        synchronized (clients) {
            for (Socket s : clients) {
                close(s);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // closing
        }
    }

    private void accept(final ServerSocket server, final boolean login) {
        Thread t = new Thread("CloudWindowServer-" + (login ? "login" : "control")) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        clients.add(socket);
                        new Thread("CloudWindowServer-peer") {
                            @Override
                            public void run() {
                                serve(new Peer(socket), login);
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private class Peer {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        String key;
        int seq = 1;

        Peer(Socket socket) {
            this.socket = socket;
            try {
                this.in = new DataInputStream(socket.getInputStream());
                this.out = socket.getOutputStream();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        synchronized void send(byte type, byte[] format, byte[] data) throws IOException {
            out.write(CodecUtils.buildPacket(type, seq++, format, data, key));
            out.flush();
        }

        synchronized void sendPlain(byte type, byte[] data) throws IOException {
            out.write(CodecUtils.buildSimplePacket(type, data));
            out.flush();
        }
    }

    private void serve(Peer peer, boolean login) {
        try {
            while (true) {
                if (peer.in.readUnsignedByte() != 0xAA || peer.in.readUnsignedByte() != 0xBB) {
                    continue;
                }
                int type = peer.in.readUnsignedByte();
                if (type == 1) {
                    // heartbeat: answered with an empty type 2 packet
                    peer.sendPlain((byte) 2, null);
                    continue;
                }
                byte[] head = new byte[4];
                peer.in.readFully(head);
                byte[] format = new byte[head[0] & 0xff];
                peer.in.readFully(format);
                byte[] data = new byte[((head[2] & 0xff) << 8) | (head[3] & 0xff)];
                peer.in.readFully(data);
                if (login && type == 9) {
                    handleLogin(peer, format, data);
                } else if (!login && type == 10) {
                    handleConnect(peer, data);
                } else if (!login && type == 17 && peer.key != null) {
                    // the client sends its JSON in the optional bytes and only the sequence
                    // number encrypted
                    received.add(new String(format, UTF8));
                }
            }
        } catch (IOException e) {
            close(peer.socket);
        }
    }

    private void handleLogin(Peer peer, byte[] format, byte[] data) throws IOException {
        int nameLength = format.length > 0 ? format[0] & 0xff : 0;
        String name = new String(format, 1, Math.min(nameLength, format.length - 1), UTF8);
        String key = accounts.get(name);
        byte[] body = key == null ? null : CodecUtils.decrypt(data, key);
        if (body == null) {
            // refused: result code 1 in the optional bytes and no body
            peer.sendPlain((byte) 0x0B, new byte[] { 0, 1 });
            return;
        }
        peer.key = key;
        String serverId = pad(Integer.toHexString(sessions.size() + 1) + name, 32);
        sessions.put(serverId, key);
        byte[] reply = new byte[2 + 32 + 32 + 32 + 4 + 2];
        int pos = 2;
        pos = put(reply, pos, serverId);
        pos = put(reply, pos, pad("uid" + name, 32));
        pos = put(reply, pos, pad("key" + name, 32));
        byte[] ip = InetAddress.getByName("127.0.0.1").getAddress();
        System.arraycopy(ip, 0, reply, pos, 4);
        pos += 4;
        reply[pos++] = (byte) ((getControlPort() >> 8) & 0xff);
        reply[pos] = (byte) (getControlPort() & 0xff);
        peer.send((byte) 0x0B, reply, reply);
    }

    private void handleConnect(Peer peer, byte[] data) throws IOException {
        synchronized (sessions) {
            for (Map.Entry<String, String> session : sessions.entrySet()) {
                byte[] body = CodecUtils.decrypt(data, session.getValue());
                if (body != null && session.getKey().equals(new String(body, 2, body.length - 2, UTF8))) {
                    peer.key = session.getValue();
                    break;
                }
            }
        }
        if (peer.key == null) {
            close(peer.socket);
            return;
        }
        control = peer;
        byte[] reply = new byte[10];
        reply[2] = (byte) ((heartbeatSeconds >> 8) & 0xff);
        reply[3] = (byte) (heartbeatSeconds & 0xff);
        reply[9] = 1;
        peer.send((byte) 0x0B, new byte[] { 0, 0 }, reply);
    }

    private static String pad(String s, int length) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < length) {
            sb.append('0');
        }
        return sb.substring(0, length);
    }

    private static int put(byte[] target, int pos, String s) {
        byte[] b = s.getBytes(UTF8);
        System.arraycopy(b, 0, target, pos, b.length);
        return pos + b.length;
    }
}
