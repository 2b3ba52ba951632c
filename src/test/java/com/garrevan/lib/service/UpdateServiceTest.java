package com.garrevan.lib.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.garrevan.lib.domain.AppVersion;
import com.garrevan.lib.util.AppState;
import com.garrevan.tools.cache.BroadcastHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The app update: a downloaded package that is not this app signed with the same key is deleted
 * and never installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/app-v2.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] apk = new byte[4096];
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream out = exchange.getResponseBody();
                out.write(apk);
                out.close();
            }
        });
        server.createContext("/empty.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void refusesAPackageWithoutTheAppsSignature() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppState.appVersion = new AppVersion();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        intent.putExtra("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app-v2.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();

        final List<Integer> codes = new ArrayList<Integer>();
        BroadcastHandler subscriber = new BroadcastHandler() {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        subscriber.addSelf(subscriber);
        long end = System.currentTimeMillis() + 10000;
        while (!codes.contains(1033) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        subscriber.removeSelf(subscriber);
        assertTrue(codes.contains(1033));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "app-v2.apk").exists());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void anEmptyDownloadIsReportedAsAFailure() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppState.appVersion = new AppVersion();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        intent.putExtra("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/empty.apk");
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

        final List<Integer> codes = new ArrayList<Integer>();
        BroadcastHandler subscriber = new BroadcastHandler() {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        subscriber.addSelf(subscriber);
        long end = System.currentTimeMillis() + 5000;
        while (!codes.contains(1033) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        subscriber.removeSelf(subscriber);
        assertTrue(codes.contains(1033));
    }
}
