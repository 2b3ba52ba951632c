package com.garrevan.lib.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrevan.lib.domain.Menu;
import com.garrevan.sdk.SmartSdkTest;
import com.garrevan.tools.core.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Cookbook menus: a menu a device reports is fetched from the cookbook service, and its steps
 * tell what the device runs and what the panel shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    private static final String MENU = "{\"code\":\"0\",\"data\":{\"cmd\":\"actsOpt\",\"id\":\"1100\","
            + "\"name\":\"Soup\",\"total\":\"3\",\"steps\":["
            + "{\"notice\":\"Add water\",\"pic\":\"water.png\",\"intro\":\"1 litre\",\"needDevice\":0},"
            + "{\"notice\":\"Boil\",\"pic\":\"boil.png\",\"intro\":\"10 min\",\"needDevice\":1},"
            + "{\"notice\":\"Simmer\",\"pic\":\"simmer.png\",\"intro\":\"20 min\",\"needDevice\":1}]}}";

    private HttpServer cookbook;

    @Before
    public void setUp() throws IOException {
        cookbook = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        cookbook.createContext("/cookbook/cmd/1100", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = MENU.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        cookbook.start();
        Constants.serverUrl = "http://127.0.0.1:" + cookbook.getAddress().getPort();
        SmartSdkTest.bindLinkedService(new SmartSdkTest.LinkedService());
    }

    @After
    public void tearDown() {
        cookbook.stop(0);
    }

    @Test
    public void fetchesAMenuAndMapsItsSteps() throws Exception {
        assertNull(MenuManager.getInstance().getMenu("1100", true));
        long end = System.currentTimeMillis() + 10000;
        Menu menu = null;
        while (menu == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            menu = MenuManager.getInstance().getMenu("1100", false);
        }
        assertEquals("Soup", menu.getName());
        assertEquals(3, menu.getTotalStep());
        assertFalse(menu.needDevice(1));
        assertTrue(menu.needDevice(2));
        // the device counts only its own steps: its step 2 is the menu's step 3
        assertEquals(3, menu.getStepIndex(2));
        assertArrayEquals(new String[] { "Boil", "boil.png", "10 min" }, menu.getAdds("2", "1", true));
        assertTrue(MenuManager.getInstance().getMenu("1100", false).getMenuJson().contains("Simmer"));
    }
}
