package com.ctc.itv.melvetra;

import static com.smart.SmartHome.lastCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvetra.bean.EntityControl;
import com.melvetra.bean.EntityDevice;
import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartGetAndSetDeviceToUrl;
import com.melvetra.utils.SmartGetLastTime;
import com.melvetra.utils.SmartRequestBroadLinkPost;
import com.smart.SmartHome;
import com.smart.db.DbQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.com.broadlink.blnetwork.BLNetworkLib;
import smarthomeservice.SmartHomeStandIn;

/** The old-line device screens: the BroadLink socket and A1 monitor, and a LeCheng lamp; the service that takes their BroadLink commands. */
@RunWith(RobolectricTestRunner.class)
public class SmartBLDeviceTest {
    private static final String MAC = "B4:43:0D:00:00:09";

    @Before
    public void setUp() {
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
    }

    /** A BroadLink device row as the device list leaves it. */
    private static Intent device(String type) {
        EntityDevice device = new EntityDevice();
        device.setDevice_url_id(9);
        device.setMac(MAC);
        device.setType(type);
        device.setDevice_name("卧室");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertDevice(device);
        return new Intent().putExtra("device_url_id", 9);
    }

    private static void answer(String action, Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void socketShowsItsStateSwitchesAndRefusesATapWhileBusy() {
        SmartBLSocketActivity socket = SmartHome.open(SmartBLSocketActivity.class, device("SP2"));
        assertEquals("getSocketState", lastCommand().getStringExtra("command"));
        answer("com.SmartSocketActivity.SocketReceiver", new Intent().putExtra("command", "getSocketState")
                .putExtra("state", 0).putExtra("task", "[]"));

        socket.findViewById(R.id.iv_switch).performClick();
        assertEquals("setSocketState", lastCommand().getStringExtra("command"));
        assertEquals(MAC, lastCommand().getStringExtra("mac"));
        assertEquals(1, lastCommand().getIntExtra("state", -1));
        socket.findViewById(R.id.iv_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("插座正忙，请稍后再试", ShadowToast.getTextOfLatestToast());

        answer("com.SmartSocketActivity.SocketReceiver", new Intent().putExtra("command", "setSocketStateSuccess"));
        assertEquals("插座已打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socketSwitchThatTheDeviceRefusesTurnsBack() {
        SmartBLSocketActivity socket = SmartHome.open(SmartBLSocketActivity.class, device("SP2"));
        answer("com.SmartSocketActivity.SocketReceiver", new Intent().putExtra("command", "getSocketState")
                .putExtra("state", 0).putExtra("task", "[]"));
        socket.findViewById(R.id.iv_switch).performClick();
        assertEquals(true, socket.socketOn);

        answer("com.SmartSocketActivity.SocketReceiver", new Intent().putExtra("command", "SocketRequestFailure"));
        assertEquals(false, socket.socketOn);
        assertEquals(false, socket.busy);
    }

    @Test
    public void theServiceLoadsTheDownloadedSdksAndSwitchesTheSocketThroughBroadLink() throws Exception {
        BLNetworkLib.reset();
        BLNetworkLib.bringOnline(MAC, "10001", "SP2");
        Constant.BLclass = null; // the wait below is for the SDKs this test loads, not for an earlier test's
        Constant.loadered = false;
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        // The old line's device store keeps the first application it was asked for (a process has one); this test's is new.
        Field store = SmartGetAndSetDeviceToUrl.class.getDeclaredField("smartGetAndSetDeviceToUrl");
        store.setAccessible(true);
        store.set(null, null);
        try {
            // The socket and a lighting kit on the user's account: the old line's refresh downloads
            // BroadLink's and LeCheng's SDK files and the service loads them.
            cloud.addDevice(SmartHome.ACCOUNT, 37, MAC, "卧室");
            cloud.addDevice(SmartHome.ACCOUNT, 38, "GW:00:02", "照明");
            new SmartGetLastTime(RuntimeEnvironment.getApplication()).getUpdateTime();
            SmartHome.await(() -> Constant.BLclass != null && Constant.loadered);
            answer("com.BroadLinkService.BroadLinkReceiver", new Intent().putExtra("command", "setSocketState")
                    .putExtra("mac", MAC).putExtra("state", 1));
            SmartHome.await(() -> BLNetworkLib.device(MAC).status == 1);
        } finally {
            cloud.stop();
            Constant.BLclass = null;
            SmartRequestBroadLinkPost.initBLNetwork = -1;
            Constant.LeCheng_dexClassLoader = null;
            Constant.loadered = false;
        }
    }

    @Test
    public void environmentMonitorShowsTheA1Readings() {
        SmartBLEnvironmentActivity monitor = SmartHome.open(SmartBLEnvironmentActivity.class, device("A1"));
        monitor.findViewById(R.id.right_icon).performClick();
        assertEquals("BLAircondition", lastCommand().getStringExtra("command"));
        assertEquals(MAC, lastCommand().getStringExtra("mac"));

        answer("com.EnvironmentMonitorActivity.EnvironmentReceiver", new Intent().putExtra("command", "a1Refresh")
                .putExtra("data", "{\"code\":0,\"temperature\":23.7,\"humidity\":41,\"light\":2,\"air\":0,"
                        + "\"noisy\":1,\"name\":\"A1\",\"lock\":0,\"msg\":\"ok\"}"));
        assertEquals("23°", ((TextView) monitor.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals("41", ((TextView) monitor.findViewById(R.id.tv_humidity)).getText().toString());
        assertEquals("正常", ((TextView) monitor.findViewById(R.id.tv_light)).getText().toString());
    }

    /** A LeCheng lamp or lamp holder row behind its gateway. */
    private static Intent lamp(String type) {
        EntityControl lamp = new EntityControl();
        lamp.setControl_url_id(81);
        lamp.setDevice_mac("GW:00:01");
        lamp.setMac("0A0B");
        lamp.setType(type);
        lamp.setVersion("1");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertControl(lamp);
        return new Intent().putExtra("control_url_id", 81);
    }

    @Test
    public void lampThatDoesNotAnswerIsReportedOffline() throws Exception {
        SmartHome.open(SmartLCLampActivity.class, lamp("RGBLIGHT"));
        SmartHome.await(() -> "设备不在线".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lampHolderThatDoesNotAnswerIsReportedOffline() throws Exception {
        SmartHome.open(SmartLCLampHolderActivity.class, lamp("LAMPHOLDER"));
        SmartHome.await(() -> "设备不在线".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lampNoLongerStoredClosesItsScreen() {
        ActivityController<SmartLCLampActivity> screen = Robolectric.buildActivity(SmartLCLampActivity.class,
                new Intent().putExtra("control_url_id", 82)).setup();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void lampHolderNoLongerStoredClosesItsScreen() {
        ActivityController<SmartLCLampHolderActivity> screen = Robolectric.buildActivity(SmartLCLampHolderActivity.class,
                new Intent().putExtra("control_url_id", 82)).setup();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
