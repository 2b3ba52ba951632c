package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvetra.bean.EntityControl;
import com.melvetra.content.Constant;
import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.SmartBLSocketTask;
import com.melvetra.db.DeviceDao;
import com.guogu.ismartandroid2.device.Gateway;
import com.guogu.ismartandroid2.device.LampHolder;
import com.guogu.ismartandroid2.device.RGBLight;
import com.guogu.ismartandroid2.model.DeviceModel;
import com.norbenex.smart.core.NorbeNexConfig;
import com.smart.SmartHome;
import com.smart.db.DbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dalvik.system.DexClassLoader;

/** The old line's help, BroadLink shop, air-conditioner choices, socket and environment monitor. */
@RunWith(RobolectricTestRunner.class)
public class SmartOldScreensTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void helpOpensTheChosenTopic() {
        SmartUserInstractionsActivity help = open(SmartUserInstractionsActivity.class, new Intent());
        help.findViewById(R.id.explain_update).performClick();
        Intent topic = shadowOf(help).getNextStartedActivity();
        assertEquals(SmartHowtoDoActivity.class.getName(), topic.getComponent().getClassName());
        SmartHowtoDoActivity page = open(SmartHowtoDoActivity.class, topic);
        assertEquals("如何修改设备名称", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        page.back_layout.performClick();
        assertTrue(page.isFinishing());

        help.findViewById(R.id.explain_control).performClick();
        Intent control = shadowOf(help).getNextStartedActivity();
        assertEquals(SmartHowToControlActivity.class.getName(), control.getComponent().getClassName());
        open(SmartHowToControlActivity.class, control);
    }

    @Test
    public void broadLinkShopRefreshesTheDeviceListOnTheWayBack() {
        SmartBuyDeviceActivity shop = open(SmartBuyDeviceActivity.class, new Intent());
        WebView web = shop.findViewById(R.id.web_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://broadlink.m.tmall.com/shop/"));
        shop.findViewById(R.id.title_text).performClick(); // its own title bar: a tap on the title does nothing
        shop.back_layout.performClick();
        Intent refresh = shadowOf(shop.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.EquipmentListFragment.HomeReceiver", refresh.getAction());
        assertEquals("refresh", refresh.getStringExtra("command"));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void airConditionerChoicesAnswerTheChosenModeAndWind() {
        SmartAirconditionModelActivity mode = open(SmartAirconditionModelActivity.class, new Intent());
        mode.findViewById(R.id.rl_model_hot).performClick();
        ShadowActivity modeShadow = shadowOf(mode);
        assertEquals(0x22222, modeShadow.getResultCode());
        assertEquals(4, modeShadow.getResultIntent().getIntExtra("model", -1));

        SmartAirConditionWindActivity wind = open(SmartAirConditionWindActivity.class, new Intent());
        wind.findViewById(R.id.rl_wind_high).performClick();
        assertEquals(0x33333, shadowOf(wind).getResultCode());
        assertEquals(3, shadowOf(wind).getResultIntent().getIntExtra("wind", -1));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A BroadLink device stored as the device list leaves it. */
    private static Application storeDevice(int urlId, String mac, String name) {
        Application app = RuntimeEnvironment.getApplication();
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(app, "smart.db");
        EntityDevice device = new EntityDevice();
        device.setDevice_url_id(urlId);
        device.setMac(mac);
        device.setDevice_name(name);
        DeviceDao.getInstance(app).insertDevice(device);
        return app;
    }

    private static Intent lastSent(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void socketShowsItsStateAndTimersAndSendsTheChanges() {
        Application app = storeDevice(21, "b4:43:0d:00:00:50", "台灯插座");
        SmartSocketActivity socket = open(SmartSocketActivity.class, new Intent().putExtra("device_url_id", 21));
        Intent ask = lastSent(app);
        assertEquals("getSocketState", ask.getStringExtra("command"));
        assertEquals("b4:43:0d:00:00:50", ask.getStringExtra("mac"));

        // the BroadLink service's answer: on, with a timer on Sunday, Monday and Wednesday
        app.sendBroadcast(new Intent("com.SmartSocketActivity.SocketReceiver").putExtra("command", "getSocketState")
                .putExtra("state", 1)
                .putExtra("task", "[{\"on_time\":\"07:30\",\"off_time\":\"23:00\",\"repeat\":11}]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:30", text(socket, R.id.onTime));
        assertEquals("23:00", text(socket, R.id.offTime));

        socket.findViewById(R.id.socket_onOff).performClick();
        assertEquals("setSocketState", lastSent(app).getStringExtra("command"));
        assertEquals(0, lastSent(app).getIntExtra("state", -1));

        socket.findViewById(R.id.tuesday).performClick();
        Intent timers = lastSent(app);
        assertEquals("setSocketTask", timers.getStringExtra("command"));
        SmartBLSocketTask task = (SmartBLSocketTask) timers.getBundleExtra("bundle").getSerializable("task");
        assertEquals(1 + 2 + 4 + 8, task.getRepeat());
        assertEquals("07:30", task.getOn_time());
    }

    @Test
    public void socketTakesTheDaysOfANewerTimerInsteadOfAddingThem() {
        Application app = storeDevice(22, "b4:43:0d:00:00:51", "台灯插座");
        ActivityController<SmartSocketActivity> socket = Robolectric.buildActivity(SmartSocketActivity.class,
                new Intent().putExtra("device_url_id", 22)).setup();
        for (int days : new int[]{11, 4}) { // Sunday, Monday and Wednesday, then Tuesday alone
            app.sendBroadcast(new Intent("com.SmartSocketActivity.SocketReceiver").putExtra("command", "getSocketState")
                    .putExtra("state", 1).putExtra("task", "[{\"on_time\":\"07:30\",\"off_time\":\"23:00\",\"repeat\":" + days + "}]"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        socket.get().findViewById(R.id.thursday).performClick();
        SmartBLSocketTask task = (SmartBLSocketTask) lastSent(app).getBundleExtra("bundle").getSerializable("task");
        assertEquals(4 + 16, task.getRepeat());
        socket.destroy();
    }

    @Test
    public void environmentMonitorAsksTheA1ForItsReadingsAndShowsThem() {
        Application app = storeDevice(12, "b4:43:0d:00:00:a1", "客厅环境");

        SmartEnvironmentMonitorActivity monitor = open(SmartEnvironmentMonitorActivity.class,
                new Intent().putExtra("device_url_id", 12));
        assertEquals("客厅环境", text(monitor, R.id.title_text));
        Intent ask = lastSent(app);
        assertEquals("com.BroadLinkService.BroadLinkReceiver", ask.getAction());
        assertEquals("BLAircondition", ask.getStringExtra("command"));
        assertEquals("b4:43:0d:00:00:a1", ask.getStringExtra("mac"));

        // the BroadLink service's answer (a1_refresh's reply, passed on whole)
        app.sendBroadcast(new Intent("com.EnvironmentMonitorActivity.EnvironmentReceiver")
                .putExtra("command", "a1Refresh")
                .putExtra("data", "{\"code\":0,\"temperature\":24.5,\"humidity\":45,\"light\":2,"
                        + "\"air\":3,\"noisy\":2,\"name\":\"A1\",\"lock\":0,\"msg\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("24°", text(monitor, R.id.net_haier_temperature));
        assertEquals("45", text(monitor, R.id.net_haier_humidity));
        assertEquals("正常", text(monitor, R.id.net_haier_pm));
        assertEquals("差", text(monitor, R.id.net_haier_air_quality));
        assertEquals("吵闹", text(monitor, R.id.net_haier_voice));
    }

    @Test
    public void environmentMonitorOfAnUnknownDeviceSaysItCannotRead() {
        DbQuery.instance = null;
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        open(SmartEnvironmentMonitorActivity.class, new Intent().putExtra("device_url_id", 99));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取环境信息失败", ShadowToast.getTextOfLatestToast());
    }

    /** A LeCheng lamp stored under the gateway on this network, as the kit's model names it. */
    private static DeviceModel leChengControl(Application app, int id, String type, String name) {
        DbQuery.instance = null;
        DbQuery.init(app, "smart.db");
        EntityControl control = new EntityControl();
        control.setControl_url_id(id);
        control.setType(type);
        control.setVersion("1");
        control.setControl_name(name);
        control.setMac(String.valueOf(id));
        control.setDevice_mac(Gateway.lanGatewayMac);
        DeviceDao.getInstance(app).insertControl(control);
        DeviceModel model = new DeviceModel();
        model.setRcdeviceaddr(String.valueOf(id));
        return model;
    }

    @Test
    public void lampHolderShowsItsStateAndSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceModel model = leChengControl(app, 31, "LampHolder", "床头灯座");
        new LampHolder(app, model, Gateway.lanGatewayMac).turnOnSyn(); // switched on at the wall
        // the LeCheng SDK as its downloaded jar leaves it loaded (its stand-in is on the class path)
        NorbeNexConfig.dexClassLoader = getClass().getClassLoader();
        try {
            SmartLampHolderActivity screen = open(SmartLampHolderActivity.class,
                    new Intent().putExtra("control_url_id", 31));
            ImageView lamp = screen.findViewById(R.id.iv_lamp_holder);
            SmartHome.await(() -> shadowOf(lamp.getDrawable()).getCreatedFromResId() == R.drawable.smart_lamp_holder_on_img);
            screen.findViewById(R.id.btn_switch).performClick();
            SmartHome.await(() -> shadowOf(lamp.getDrawable()).getCreatedFromResId() == R.drawable.smart_lamp_holder_off_img);
            assertTrue(new LampHolder(app, model, Gateway.lanGatewayMac).getStatusSyn().contains("\"on\":\"false\""));
            screen.finish();
        } finally {
            NorbeNexConfig.dexClassLoader = null;
        }
    }

    @Test
    public void lampShowsItsStateAndSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceModel model = leChengControl(app, 32, "RGBLIGHT", "客厅灯");
        new RGBLight(app, model, Gateway.lanGatewayMac).setColorSyn(255, 0, 0, 40); // on, red
        NorbeNexConfig.dexClassLoader = getClass().getClassLoader();
        try {
            SmartLampActivity screen = open(SmartLampActivity.class, new Intent().putExtra("control_url_id", 32));
            ImageView image = screen.findViewById(R.id.iv_lamp);
            SmartHome.await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.smart_lamp_on_img);
            assertEquals(40, ((SeekBar) screen.findViewById(R.id.seekbar_brightness)).getProgress());
            screen.findViewById(R.id.btn_switch).performClick();
            SmartHome.await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.smart_lamp_off_img);
            assertTrue(new RGBLight(app, model, Gateway.lanGatewayMac).getStatusSyn().contains("\"ison\":\"false\""));
            screen.finish();
        } finally {
            NorbeNexConfig.dexClassLoader = null;
        }
    }

    @Test
    public void lampOpenedFirstShowsItsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RGBLight(app, leChengControl(app, 34, "RGBLIGHT", "客厅灯"), Gateway.lanGatewayMac).setColorSyn(0, 0, 255, 60);
        // the LeCheng SDK loaded by the smart tab, not yet handed to the lamp screens
        Constant.LeCheng_dexClassLoader = new DexClassLoader("", app.getCacheDir().getPath(), null, getClass().getClassLoader());
        NorbeNexConfig.dexClassLoader = null;
        ActivityController<SmartLampActivity> screen = Robolectric.buildActivity(SmartLampActivity.class,
                new Intent().putExtra("control_url_id", 34)).setup();
        try {
            SeekBar brightness = screen.get().findViewById(R.id.seekbar_brightness);
            SmartHome.await(() -> brightness.getProgress() == 60);
        } finally {
            screen.destroy();
            Constant.LeCheng_dexClassLoader = null;
            NorbeNexConfig.dexClassLoader = NorbeNexConfig.classLoader = null;
        }
    }

    @Test
    public void lampHolderOpenedFirstShowsItsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new LampHolder(app, leChengControl(app, 33, "LampHolder", "床头灯座"), Gateway.lanGatewayMac).turnOnSyn();
        // the LeCheng SDK loaded by the smart tab, not yet handed to the lamp screens
        Constant.LeCheng_dexClassLoader = new DexClassLoader("", app.getCacheDir().getPath(), null, getClass().getClassLoader());
        NorbeNexConfig.dexClassLoader = null;
        ActivityController<SmartLampHolderActivity> screen = Robolectric.buildActivity(SmartLampHolderActivity.class,
                new Intent().putExtra("control_url_id", 33)).setup();
        try {
            ImageView lamp = screen.get().findViewById(R.id.iv_lamp_holder);
            SmartHome.await(() -> shadowOf(lamp.getDrawable()).getCreatedFromResId() == R.drawable.smart_lamp_holder_on_img);
        } finally {
            screen.destroy();
            Constant.LeCheng_dexClassLoader = null;
            NorbeNexConfig.dexClassLoader = NorbeNexConfig.classLoader = null;
        }
    }
}
