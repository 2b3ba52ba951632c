package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ctc.itv.melvetra.SmartYSAddActivity;
import com.ctc.itv.melvetra.SmartYSMainActivity;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;
import com.smart.model.DBLocalEquipModel;
import com.sun.net.httpserver.HttpServer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** YingShi cameras: one on the list opens its screen once online; a scanned one is added to the list. */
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
        home.stop();
        transfer.stop(0);
        // The camera platform outlives the test; the next test's account has no camera.
        EZOpenSDK.getInstance().setAccessToken("ys-token");
        for (EZDeviceInfo camera : EZOpenSDK.getInstance().getDeviceList(0, 10)) {
            EZOpenSDK.getInstance().deleteDevice(camera.getDeviceSerial());
        }
        EZOpenSDK.getInstance().logout();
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
        tab.clickItem(null, SmartHome.first(DBLocalEquipModel.class, "device_mac", "C12345678"));
        SmartHome.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(SmartYSMainActivity.class.getName(), opened.getComponent().getClassName());
        EZDeviceInfo camera = opened.getParcelableExtra("CameraBean");
        assertEquals("C12345678", camera.getDeviceSerial());
        SmartHome.open(SmartYSMainActivity.class, opened);
    }

    @Test
    public void addsAScannedYingShiCameraToTheList() throws Exception {
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
        SmartYSAddActivity add = SmartHome.open(SmartYSAddActivity.class,
                new Intent().putExtra("GetCameraId", "C12345678").putExtra("GetCameraPwd", "ABCDEF"));

        DBLocalEquipModel camera = SmartHome.first(DBLocalEquipModel.class, "device_mac", "C12345678");
        assertEquals(40, camera.device_type_id);
        JSONObject registered = home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next();
        assertEquals("C12345678", registered.getString("mac"));
        assertEquals("YS_Camera", registered.getString("deviceCd"));
        SmartHome.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
    }
}
