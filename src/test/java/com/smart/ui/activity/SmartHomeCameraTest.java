package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ctc.itv.melvetra.SmartYSMainActivity;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalEquipModel;
import com.sun.net.httpserver.HttpServer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A YingShi camera on the list opens its screen once the camera platform says it is online. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeCameraTest {
    private final SmartHome home = new SmartHome();
    private HttpServer transfer;

    @Before
    public void setUp() throws Exception {
        home.start();
        // The YingShi transfer: the platform's token is exchanged for a camera-platform token.
        transfer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        transfer.createContext("/api/transfer/", exchange -> {
            byte[] reply = "{\"result\":{\"code\":\"200\",\"msg\":\"ok\",\"data\":\"ys-token\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        transfer.start();
        AppConfig.ysTransferUrl = "http://127.0.0.1:" + transfer.getAddress().getPort() + "/api/transfer/";
    }

    @After
    public void tearDown() throws Exception {
        // The camera platform outlives the test; the next test's account has no camera.
        EZOpenSDK.getInstance().deleteDevice("C12345678");
        EZOpenSDK.getInstance().logout();
        transfer.stop(0);
        home.stop();
    }

    @Test
    public void opensAnOnlineYingShiCamera() throws Exception {
        // The camera joins the Wi-Fi and the YingShi account.
        EZOpenSDK ys = EZOpenSDK.getInstance();
        ys.setAccessToken("ys-token");
        ys.startConfigWifi(null, "C12345678", "home-wifi", "secret1234", status -> { });
        SmartHome.await(() -> {
            try {
                return ys.addDevice("C12345678", "ABCDEF");
            } catch (BaseException e) {
                return false;
            }
        });
        home.cloud.addDevice(SmartHome.ACCOUNT, 40, "C12345678", "客厅摄像头");
        SmartHomeActivity tab = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> !DbQuery.query(DBLocalEquipModel.class, "device_mac", "C12345678").isEmpty());

        tab.clickItem(null, DbQuery.query(DBLocalEquipModel.class, "device_mac", "C12345678").get(0));
        SmartHome.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(SmartYSMainActivity.class.getName(), opened.getComponent().getClassName());
        EZDeviceInfo camera = opened.getParcelableExtra("CameraBean");
        assertEquals("C12345678", camera.getDeviceSerial());
        SmartHome.open(SmartYSMainActivity.class, opened);
    }
}
