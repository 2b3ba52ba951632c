package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartDHAddActivity;
import com.ctc.itv.melvetra.SmartDHMainActivity;
import com.ctc.itv.melvetra.SmartLdMainActivity;
import com.ctc.itv.melvetra.SmartYSAddActivity;
import com.ctc.itv.melvetra.SmartYSMainActivity;
import com.lechange.opensdk.api.LCCloud;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.support.ct.LanDingCloud;
import com.melvetra.base.camera.CameraTests;
import com.melvetra.base.camera.dialog.SmartYSSmsDialog;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.base.camera.util.LanDingUtil;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;
import com.smart.model.DBLocalEquipModel;
import com.sun.net.httpserver.HttpServer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZCloud;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import lechangeservice.LeChangeStandIn;

/**
 * Cameras of the smart tab: a YingShi one on the list opens its screen once online, a scanned one
 * is added to the list; the tab downloads the DaHua and LanDing SDKs, its sync signs in to their
 * platforms, lists their cameras and opens one; a phone with no LeChange account opens one by SMS
 * to add a DaHua camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeCameraTest {
    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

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
        // A code other than the one on the camera's label is refused.
        EZCloud.newCamera("C12345678", "ABCDEF");
        SmartYSAddActivity wrong = SmartHome.open(SmartYSAddActivity.class,
                new Intent().putExtra("GetCameraId", "C12345678").putExtra("GetCameraPwd", "ABCDEG"));
        SmartHome.await(wrong::isFinishing);
        assertEquals("添加失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(home.cloud.devices(SmartHome.ACCOUNT).isEmpty());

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

    /** The tab with one camera of the model on the smart-home account, listed once its sync has registered the platform's other one. */
    private SmartHomeActivity syncedTab(int modelId, String listed, String other) throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, modelId, listed, null);
        SmartHomeActivity tab = SmartHome.open(SmartHomeActivity.class, new Intent());
        assertEquals(modelId, SmartHome.first(DBLocalEquipModel.class, "device_mac", other).device_type_id);
        // the tab lists the account's camera and, without another refresh, the synced one
        SmartHome.await(() -> tab.equipList.stream().anyMatch(m -> listed.equals(m.device_mac)));
        SmartHome.await(() -> tab.equipList.stream().anyMatch(m -> other.equals(m.device_mac)));
        return tab;
    }

    private static Intent opened(SmartHomeActivity tab, String mac) throws Exception {
        tab.clickItem(null, SmartHome.first(DBLocalEquipModel.class, "device_mac", mac));
        SmartHome.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void theLeChangeSyncSignsInListsTheAccountsCamerasAndOneOpens() throws Exception {
        LeChangeStandIn lechange = new LeChangeStandIn(AppConfig.lechangeHost);
        AppConfig.userAccount = SmartHome.ACCOUNT; // as the sign-in leaves it
        try {
            lechange.bind(SmartHome.ACCOUNT, "DH0001");
            lechange.bind(SmartHome.ACCOUNT, "DH0002");
            SmartHomeActivity tab = syncedTab(44, "DH0001", "DH0002");
            Intent opened = opened(tab, "DH0001");
            assertEquals(SmartDHMainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("DH0001", ((DeviceBean) opened.getSerializableExtra("CameraBean")).getDeviceId());
            SmartHome.open(SmartDHMainActivity.class, opened);
        } finally {
            lechange.stop();
            DaHuaUtil.getInstance().loginOut();
            LCCloud.reset();
        }
    }

    @Test
    public void theLanDingSyncListsTheAccountsCamerasAndOneOpens() throws Exception {
        LanDingCloud.reset();
        LanDingCloud.addCamera("LD0001", "客厅");
        LanDingCloud.addCamera("LD0002", "门口");
        try {
            SmartHomeActivity tab = syncedTab(43, "LD0001", "LD0002");
            Intent opened = opened(tab, "LD0001");
            assertEquals(SmartLdMainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("LD0001", ((DeviceInfo) opened.getSerializableExtra("CameraBean")).getDeviceId());
            SmartHome.open(SmartLdMainActivity.class, opened);
        } finally {
            LanDingUtil.getInstance().loginOut();
            LanDingCloud.reset();
        }
    }

    @Test
    public void aPhoneWithoutALeChangeAccountOpensOneBySmsAndAddsADaHuaCamera() throws Exception {
        LeChangeStandIn lechange = new LeChangeStandIn(AppConfig.lechangeHost);
        AppConfig.userAccount = SmartHome.ACCOUNT;
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
        LCCloud.reset();
        try {
            // the tab's refresh brings the DaHua SDK; the new camera is on the network, bound to no one
            CameraTests.refreshSmartTab(home, 44, "DH0001", () -> DHSDKLoader.getInstance().isLoader());
            LCCloud.bringOnline("DH0009");
            SmartDHAddActivity add = SmartHome.open(SmartDHAddActivity.class, new Intent().putExtra("GetCameraId", "DH0009"));
            SmartHome.await(() -> ShadowDialog.getLatestDialog() instanceof SmartYSSmsDialog);
            Dialog sms = ShadowDialog.getLatestDialog();
            ((EditText) sms.findViewById(R.id.smscode)).setText(lechange.smsSent.get(SmartHome.ACCOUNT));
            sms.findViewById(R.id.iknow).performClick();

            SmartHome.await(add::isFinishing);
            assertEquals(LCCloud.accountToken(SmartHome.ACCOUNT), LCCloud.get("DH0009").owner);
            assertEquals(44, SmartHome.first(DBLocalEquipModel.class, "device_mac", "DH0009").device_type_id);
        } finally {
            lechange.stop();
            DaHuaUtil.getInstance().loginOut();
            LCCloud.reset();
        }
    }
}
