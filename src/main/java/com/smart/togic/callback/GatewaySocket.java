package com.smart.togic.callback;

import com.smart.db.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TCP link to the Wulian Mini gateway's set-up port (11328): one JSON message a line, UTF-8.
 * connect returns at once; the listener hears of the connection, of each line received and of
 * the end of the link on the socket's own thread.
 */
public class GatewaySocket {

    private static final String TAG = GatewaySocket.class.getSimpleName();
    private static final int CONNECT_TIMEOUT = 10000;

    /** Reasons given to onConnectionBroken. */
    public static final int BROKEN_CLOSED = 0;
    public static final int BROKEN_ERROR = 1;

    public interface SocketListener {
        void onConnectSuccess(String msg);

        void onConnectFail(String msg);

        void onConnectionBroken(int reason);

        void onMessageReceived(String msg);

        void checkWifi();
    }

    private final SocketListener listener;
    private final ExecutorService writer = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    private volatile Socket socket;

    public GatewaySocket(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * A blank address fails at once; any other failure to connect reaches onConnectFail.
     */
    public void connect(final String ip, final int port) throws IOException {
        if (ip == null || ip.length() == 0) {
            throw new IOException("no gateway address");
        }
        listener.checkWifi();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                BufferedReader reader;
                try {
                    s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                    reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                } catch (IOException e) {
                    Logger.logError(TAG, "connect " + ip + ":" + port + " failed " + e);
                    closeQuietly(s);
                    listener.onConnectFail(String.valueOf(e.getMessage()));
                    return;
                }
                socket = s;
                listener.onConnectSuccess(ip + ":" + port);
                int reason = BROKEN_CLOSED;
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().length() > 0) {
                            listener.onMessageReceived(line);
                        }
                    }
                } catch (IOException e) {
                    reason = BROKEN_ERROR;
                }
                close();
                listener.onConnectionBroken(reason);
            }
        }, "gateway-socket").start();
    }

    /**
     * Queues the message for the socket's writer, so it may be called on the main thread.
     */
    public void sendMessage(final String msg) throws IOException {
        final Socket s = socket;
        if (s == null || s.isClosed()) {
            throw new IOException("not connected");
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write((msg + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    Logger.logError(TAG, "send failed " + e);
                    close();
                }
            }
        });
    }

    public void close() {
        Socket s = socket;
        socket = null;
        closeQuietly(s);
    }

    /**
     * The gateway lists a network's security as text and takes it back as a number: 0 open,
     * 1 WEP, 2 WPA, 3 WPA2 (also WPA/WPA2 mixed).
     */
    public int convertEncryption(String encryption) {
        if (encryption == null) {
            return 0;
        }
        String e = encryption.toUpperCase();
        if (e.contains("WPA2")) {
            return 3;
        }
        if (e.contains("WPA")) {
            return 2;
        }
        if (e.contains("WEP")) {
            return 1;
        }
        return 0;
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
