package com.melvetra.base.camera.yingshi.api;

import static org.junit.Assert.assertEquals;

import com.melvetra.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * YingShi token exchange: the platform's access token is exchanged at the transfer address for a
 * YingShi token; a refused exchange (code 10002, not opened, or any code but 200) gives "", which
 * YingShiInit takes as "no token" and leaves the SDK without one.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAPITest {

    private HttpServer server;
    private volatile String lastBody = "";

    @Before
    public void setUp() throws Exception {
        // the transfer address of the tests' AppConfig.properties
        java.net.URL transfer = new java.net.URL(AppConfig.ysTransferUrl);
        server = HttpServer.create(new InetSocketAddress(transfer.getHost(), transfer.getPort()), 0);
        server.createContext("/api/transfer/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int n;
                    while ((n = in.read(b)) > 0) body.write(b, 0, n);
                    lastBody = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
                    String reply = lastBody.contains("platform-ok")
                            ? "{\"result\":{\"code\":\"200\",\"msg\":\"ok\",\"data\":\"ys-token-1\"}}"
                            : "{\"result\":{\"code\":\"10002\",\"msg\":\"service not opened\"}}";
                    byte[] bytes = reply.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void thePlatformTokenIsExchangedForAYingShiToken() throws Exception {
        assertEquals("ys-token-1", TransferAPI.getYSToken("platform-ok"));
        String reqStr = lastBody.substring(lastBody.indexOf("reqStr=") + 7).split("&(?=[a-zA-Z]+=)")[0];
        assertEquals("third/convertAccessToken", new JSONObject(reqStr).getString("method"));
        assertEquals("platform-ok", new JSONObject(reqStr).getJSONObject("params").getString("accessToken"));
    }

    @Test
    public void aRefusedExchangeGivesNoToken() throws Exception {
        assertEquals("", TransferAPI.getYSToken("platform-refused"));
        // an unreachable transfer address is refused too
        server.stop(0);
        assertEquals("", TransferAPI.getYSToken("platform-ok"));
    }
}
