package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdAddActivity;
import com.ctc.itv.melvetra.SmartLdMediaActivity;
import com.ctc.itv.melvetra.SmartLdMessageActivity;
import com.ctc.itv.melvetra.SmartLdMsgPlayAvtivity;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.util.TWConfigUtils;
import com.meldelin.ipcplatform.support.ct.LanDingCloud;
import com.melvetra.base.camera.util.LanDingFile;
import com.melvetra.base.camera.util.LanDingUtil;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A LanDing camera's live view, as the smart tab opens it once signed in: it plays, takes the cover and captures; after a talk its 全屏 turns it and back; a camera not in the account fails. Its alarm messages list, and a tapped one's clip plays for its length. */
@RunWith(RobolectricTestRunner.class)
public class LanDingLiveTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private final SmartHome home = new SmartHome();

    @Before
    public void setUp() throws Exception {
        // the smart tab downloads the platform's dex and libraries, and its sync signs in
        home.start();
        LanDingCloud.reset();
        TWConfigUtils.getInstance().getConfig().setUserToken(null); // signed out of LanDing
        CameraTests.refreshSmartTab(home, 43, "LD0001", () -> !TextUtils.isEmpty(TWConfigUtils.getInstance().getConfig().getUserToken()));
    }

    @After
    public void tearDown() {
        LanDingUtil.getInstance().loginOut();
        LanDingCloud.reset();
        home.stop();
    }

    private static SmartLdMediaActivity live(DeviceInfo camera) {
        return live(Robolectric.buildActivity(SmartLdMediaActivity.class, new Intent().putExtra("CameraBean", camera)).setup());
    }

    private static SmartLdMediaActivity live(ActivityController<SmartLdMediaActivity> controller) {
        SmartLdMediaActivity live = controller.get();
        SurfaceView surface = (SurfaceView) live.findViewById(R.id.ys_media_sv);
        live.surfaceCreated(surface.getHolder()); // the surface is shown
        return live;
    }

    @Test
    public void theLiveViewPlaysAndCaptures() throws Exception {
        SmartLdMediaActivity live = live(LanDingCloud.addCamera("LD0001", "客厅"));
        assertEquals(View.GONE, live.findViewById(R.id.load).getVisibility());
        LanDingFile files = new LanDingFile("LD0001");
        CameraTests.await(() -> files.getCover().exists()); // the cover, a second after the picture starts
        live.findViewById(R.id.jietu).performClick();
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, files.getPicDir().listFiles().length);
    }

    @Test
    public void aTalkEndsAndFullScreenIsEnteredAndLeftByItsKey() throws Exception {
        ActivityController<SmartLdMediaActivity> controller = Robolectric.buildActivity(SmartLdMediaActivity.class,
                new Intent().putExtra("CameraBean", LanDingCloud.addCamera("LD0001", "客厅"))).setup();
        SmartLdMediaActivity live = live(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the keys wait a second after the picture starts
        live.findViewById(R.id.duijiang).performClick(); // 对讲 opens the talk panel and starts talking
        live.findViewById(R.id.rl_dj).performClick(); // its 对讲 ends the talk
        assertEquals("对讲停止成功", ShadowToast.getTextOfLatestToast());
        CameraTests.tapFullScreen(controller);
        assertEquals(View.VISIBLE, live.findViewById(R.id.full_line).getVisibility());
        CameraTests.tapFullScreen(controller);
        assertEquals(View.GONE, live.findViewById(R.id.full_line).getVisibility());
    }

    @Test
    public void theTalkKeyStaysUsableWhenItsPanelIsLeftWithoutATalk() throws Exception {
        ActivityController<SmartLdMediaActivity> controller = Robolectric.buildActivity(SmartLdMediaActivity.class,
                new Intent().putExtra("CameraBean", LanDingCloud.addCamera("LD0001", "客厅"))).setup();
        try {
            SmartLdMediaActivity live = live(controller);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            live.findViewById(R.id.dj).performClick(); // 对讲 opens the talk panel; back leaves it, no talk begun
            live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            live.findViewById(R.id.dj).performClick();
            assertTrue(live.findViewById(R.id.rl_dj).isClickable());
            live.findViewById(R.id.left_icon).performClick(); // the title's back key likewise
            live.findViewById(R.id.dj).performClick();
            assertTrue(live.findViewById(R.id.rl_dj).isClickable());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void anAlarmsClipOpensFromTheMessagesAndPlaysForItsLength() throws Exception {
        DeviceInfo camera = LanDingCloud.addCamera("LD0001", "客厅");
        LanDingCloud.addAlarm("LD0001", System.currentTimeMillis() - 60000, 15);
        // the camera page's 消息 gives the message screen the camera
        SmartLdMessageActivity messages = Robolectric.buildActivity(SmartLdMessageActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.ys_screenshot_lv);
        CameraTests.await(() -> list.getAdapter() != null);
        View day = list.getAdapter().getView(0, null, list);
        ((ViewGroup) day.findViewById(R.id.message_files)).getChildAt(0).performClick();
        Intent clip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartLdMsgPlayAvtivity.class.getName(), clip.getComponent().getClassName());

        SmartLdMsgPlayAvtivity play = Robolectric.buildActivity(SmartLdMsgPlayAvtivity.class, clip).setup().get();
        play.surfaceCreated(((SurfaceView) play.findViewById(R.id.surfaceView)).getHolder()); // the surface is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(play.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(play.isFinishing());
    }

    @Test
    public void aCameraNotInTheAccountFails() throws Exception {
        DeviceInfo other = new DeviceInfo();
        other.setDeviceId("LD0009");
        other.setName("门口");
        SmartLdMediaActivity live = live(other);
        assertEquals("监控失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(true, live.isFinishing());
    }

    @Test
    public void aCameraTheAccountRefusesIsNotReportedAdded() throws Exception {
        String user = AppConfig.userAccount;
        AppConfig.userAccount = SmartHome.ACCOUNT;
        // LD0001 is on the smart-home account already, which refuses it a second time
        ActivityController<SmartLdAddActivity> add = Robolectric.buildActivity(SmartLdAddActivity.class,
                new Intent().putExtra("GetCameraId", "LD0001")).setup();
        try {
            SmartHome.await(add.get()::isFinishing);
            assertEquals("添加失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            add.destroy();
            AppConfig.userAccount = user;
        }
    }
}
