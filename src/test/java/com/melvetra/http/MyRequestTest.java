package com.melvetra.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The gateway's TCP link: a 4-byte length, then the payload, each way. */
@RunWith(RobolectricTestRunner.class)
public class MyRequestTest {

    @Test
    public void aReplyWhoseLengthArrivesInTwoPiecesIsReadWhole() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread gateway = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = server.accept();
                    try {
                        InputStream in = socket.getInputStream();
                        byte[] request = new byte[4 + 4];
                        for (int got = 0, n; got < request.length && (n = in.read(request, got, request.length - got)) != -1;) {
                            got += n;
                        }
                        OutputStream out = socket.getOutputStream();
                        out.write(new byte[] {0, 0});
                        out.flush();
                        Thread.sleep(200);
                        out.write(new byte[] {0, 2, 'o', 'k'});
                        out.flush();
                    } finally {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gateway.start();
        try {
            assertEquals("ok", new MyRequest().requestTCP(RuntimeEnvironment.getApplication(), "127.0.0.1",
                    server.getLocalPort(), "ping".getBytes("UTF-8"), null));
        } finally {
            server.close();
            gateway.join(5000);
        }
    }
}
