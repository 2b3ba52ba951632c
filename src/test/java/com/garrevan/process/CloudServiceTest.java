package com.garrevan.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.cache.BroadcastHandler;
import com.garrevan.tools.cache.ICloudCallback;
import com.garrevan.tools.cache.ICloudService;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.domain.User;
import com.garrevan.tools.result.ConnectResult;
import com.garrevan.tools.result.LocalLoginResult;
import com.garrevan.tools.result.LoginResult;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import cloudwindowservice.CloudWindowServer;
import lanservice.LanDevice;

/**
 * The cloud link service as the UI process reaches it over its binder: login, control-server link,
 * relayed JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    private static final String KEY = AppUtils.md5("secret", 32);

    private final CloudWindowServer server = new CloudWindowServer();
    private final List<Parcelable> results = new ArrayList<Parcelable>();
    private final List<String> texts = new ArrayList<String>();
    private ServiceController<CloudService> controller;
    private ICloudService service;

    @Before
    public void setUp() throws Exception {
        // The service runs in its own process (:CloudService), whose hub has none of the screens'
        // subscribers that earlier tests leave in this one.
        new BroadcastHandler().clear();
        server.addAccount("13800000000", KEY);
        server.start();
        Constants.apiHost = "127.0.0.1";
        Constants.localPort = server.getLoginPort();
        controller = Robolectric.buildService(CloudService.class).create();
        service = ICloudService.Stub.asInterface(controller.get().onBind(new Intent()));
        service.registerCallback(new ICloudCallback.Stub() {
            @Override
            public void onMessage(Message msg) {
                Bundle data = msg.getData();
                results.add(data.getParcelable("message"));
            }

            @Override
            public void onStatus(int status, String reason) {
            }

            @Override
            public void onText(String cmd) {
                texts.add(cmd);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // the manager thread outlives the service: close its links before the next test
        service.stop();
        long end = System.currentTimeMillis() + 5000;
        while ((service.isReady() || service.isConnected()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        controller.destroy();
        ConnectionManager.getInstance().join(5000);
        server.stop();
    }

    private void waitFor(int count, List<?> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (list.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void logsInLinksToTheControlServerAndRelaysJson() throws Exception {
        service.syncUser(new User("13800000000", KEY), 10001);
        waitFor(2, results);

        LoginResult login = (LoginResult) results.get(0);
        assertEquals(0, login.getResultCode());
        assertEquals("uid13800000000", login.getUserId().substring(0, 14));
        assertTrue(results.get(1) instanceof ConnectResult);
        assertEquals(0, ((ConnectResult) results.get(1)).getResultCode());
        // the link reports its result before it counts as up: the query needs it up
        long end = System.currentTimeMillis() + 5000;
        while (!service.isReady() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(service.isReady());

        service.removeTask("{\"to\":\"dev1\",\"cmd\":\"query\",\"mid\":\"7\"}");
        server.push("{\"from\":\"dev1\",\"cmd\":\"report\",\"mid\":\"8\"}");
        waitFor(1, texts);
        assertTrue(texts.get(0).contains("\"report\""));
        end = System.currentTimeMillis() + 5000;
        while (server.getReceived().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(server.getReceived().get(0).contains("\"query\""));
    }

    @Test
    public void aPacketThatArrivesInPiecesIsRelayedWhole() throws Exception {
        // in the foreground the link is read every 50 ms, between the pieces
        service.resume();
        service.syncUser(new User("13800000000", KEY), 10001);
        waitFor(2, results);
        long end = System.currentTimeMillis() + 5000;
        while (!service.isReady() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        // cut between the two sync bytes, inside the header and inside the data
        server.pushInPieces("{\"from\":\"dev1\",\"cmd\":\"report\",\"mid\":\"8\"}", 1, 4, 10);
        waitFor(1, texts);
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).contains("\"report\""));
    }

    @Test
    public void aWrongKeyIsRefused() throws Exception {
        service.syncUser(new User("13800000000", AppUtils.md5("wrong", 32)), 10001);
        waitFor(1, results);

        LoginResult login = (LoginResult) results.get(0);
        assertEquals(1009, login.getErrorCode());
        assertEquals(1, login.getResultCode());
        assertTrue(!service.isReady());
    }

    @Test
    public void findsALanDeviceAndLinksToIt() throws Exception {
        LanDevice lan = new LanDevice("127.0.0.2", "lan1", "m1", null);
        lan.start();
        try {
            service.syncUser(new User("13800000000", KEY), 10001);
            waitFor(2, results);
            BaseDevice device = new BaseDevice();
            device.setId("lan1");
            DBUtil.getInstance().saveDevice(device, UserSession.currentUser.getUid());

            service.resume();
            waitFor(3, results);
            assertEquals("lan1", ((LocalLoginResult) results.get(2)).getDeviceId());

            lan.send("{\"cmd\":\"report\",\"as\":{\"1\":\"on\"}}");
            waitFor(1, texts);
            assertTrue(texts.get(0).contains("\"from\":\"lan1\""));
        } finally {
            lan.stop();
        }
    }

    @Test
    public void findsTwoBinaryLanDevicesInOneScanAndLogsInToEach() throws Exception {
        LanDevice fridge = new LanDevice("127.0.0.2", "lan1", "m1", "0123456789abcdef");
        LanDevice oven = new LanDevice("127.0.0.3", "lan2", "m2", "fedcba9876543210");
        fridge.start();
        oven.start();
        try {
            service.syncUser(new User("13800000000", KEY), 10001);
            waitFor(2, results);
            for (LanDevice lan : new LanDevice[] { fridge, oven }) {
                BaseDevice device = new BaseDevice();
                device.setId(lan == fridge ? "lan1" : "lan2");
                device.setLanPin(lan == fridge ? "0123456789abcdef" : "fedcba9876543210");
                DBUtil.getInstance().saveDevice(device, UserSession.currentUser.getUid());
            }

            service.resume();
            waitFor(4, results);
            List<String> linked = new ArrayList<String>();
            for (Parcelable result : results.subList(2, 4)) {
                linked.add(((LocalLoginResult) result).getDeviceId());
            }
            assertTrue(linked.contains("lan1") && linked.contains("lan2"));

            oven.send("{\"cmd\":\"report\",\"as\":{\"1\":\"180\"}}");
            waitFor(1, texts);
            assertTrue(texts.get(0).contains("\"from\":\"lan2\""));
        } finally {
            fridge.stop();
            oven.stop();
        }
    }
}
