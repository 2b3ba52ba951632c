package com.ixradex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Public Wi-Fi (ChinaNet) login's time allowance: the card service gives a card with an allowed
 * time; CredentialStore keeps it and TyWiFiAPI.getTimeLeft counts it down from the login. A card
 * whose allowance is used up is not valid, and an account with no card has no time left.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeAllowanceTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // the card service of the tests' AppConfig.properties
        java.net.URL card = new java.net.URL(AppConfig.wifiCardUrl);
        server = HttpServer.create(new InetSocketAddress(card.getHost(), card.getPort()), 0);
        server.createContext("/fetchCard", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int n;
                    while ((n = in.read(b)) > 0) body.write(b, 0, n);
                    // 10 minutes for the first account, none left for the "spent" one
                    long allow = body.toString("UTF-8").contains("account=spent") ? 0 : 600;
                    String reply = new JSONObject().put("result", 0).put("cardno", "card1").put("cardpwd", "p")
                            .put("allowtimelen", allow).put("servertime", System.currentTimeMillis()).toString();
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
    public void aFetchedCardsAllowanceCountsDownFromTheLogin() {
        CredentialStore store = new CredentialStore(RuntimeEnvironment.getApplication());
        JSONObject card = store.fetchCard("13300000000", "pw", "", "", "");
        assertNotNull(card);
        int left = store.parseRemainingMillis("13300000000");
        assertTrue(left > 590000 && left <= 600000);
        assertTrue(CredentialStore.isValidCard("13300000000"));

        TyWiFiAPI api = new TyWiFiAPI();
        api.init(RuntimeEnvironment.getApplication(), new com.ixradex.wifisdk.supplier.WiFiConnectCallback());
        api.loginTimeMillis = System.currentTimeMillis();
        api.authenticator.username = "13300000000";
        int seconds = api.getTimeLeft();
        assertTrue(seconds > 590 && seconds <= 600);
        api.release();
    }

    @Test
    public void aSpentCardAndNoCardLeaveNoTime() {
        CredentialStore store = new CredentialStore(RuntimeEnvironment.getApplication());
        assertNotNull(store.fetchCard("spent", "pw", "", "", ""));
        assertEquals(0, store.parseRemainingMillis("spent"));
        assertFalse(CredentialStore.isValidCard("spent"));
        assertEquals(-1, store.parseRemainingMillis("nobody"));

        TyWiFiAPI api = new TyWiFiAPI();
        api.init(RuntimeEnvironment.getApplication(), new com.ixradex.wifisdk.supplier.WiFiConnectCallback());
        api.loginTimeMillis = System.currentTimeMillis();
        api.authenticator.username = "spent";
        // no valid card: the first call reports 0, later calls -1
        assertEquals(0, api.getTimeLeft());
        assertEquals(-1, api.getTimeLeft());
        api.release();
    }
}
