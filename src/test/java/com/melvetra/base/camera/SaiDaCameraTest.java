package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartSDMainActivity;
import com.ctc.itv.melvetra.SmartSDMediaActivity;
import com.melvetra.base.camera.jarLoader.SDPlayLoader;
import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.base.camera.util.SaiDaFile;
import com.melvetra.base.camera.util.SaiDaUtil;
import com.melvetra.config.AppConfig;
import com.raycommtech.ipcam.MediaFetch;
import com.smart.SmartHome;
import com.smart.model.DBLocalEquipModel;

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

import java.util.ArrayList;
import java.util.Arrays;

import saidaservice.SaiDaStandIn;

/** SaiDa cameras: the smart tab signs in and lists the account's; the live view plays, takes the cover and captures, one off line closes it; full screen turns the same screen and shows its keys; a tap on a key's word is a tap on the key. */
@RunWith(RobolectricTestRunner.class)
public class SaiDaCameraTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private final SmartHome home = new SmartHome();
    private SaiDaStandIn platform;
    private SDBean camera;

    @Before
    public void setUp() throws Exception {
        // the account's cameras on the SaiDa platform; the smart tab downloads the SDK and signs in
        home.start();
        platform = new SaiDaStandIn(AppConfig.saidaUrl);
        platform.bind(SmartHome.TOKEN, "SD0001");
        platform.bind(SmartHome.TOKEN, "SD0002");
        CameraTests.refreshSmartTab(home, 47, "SD0001", () -> SDPlayLoader.classLoader != null);
        camera = new SDBean();
        camera.setId("SD0001");
        camera.setName("阳台");
        camera.setService("ddns.standin");
        camera.setEquipadmin("admin");
        camera.setEquippass("8000");
    }

    @After
    public void tearDown() {
        MediaFetch.reset();
        SaiDaUtil.getInstance().loginOut();
        platform.stop();
        home.stop();
    }

    private static SmartSDMediaActivity live(SDBean camera) {
        return Robolectric.buildActivity(SmartSDMediaActivity.class, new Intent().putExtra("CameraBean", camera)).setup().get();
    }

    @Test
    public void theLiveViewPlaysTakesTheCoverAndCaptures() throws Exception {
        MediaFetch.bringOnline("SD0001");
        SmartSDMediaActivity live = live(camera);
        SaiDaFile files = new SaiDaFile("SD0001");
        CameraTests.await(() -> files.getCover().exists());
        assertEquals("阳台", live.titleText.getText().toString());

        live.findViewById(R.id.jietu).performClick();
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, files.getPicDir().listFiles().length);
    }

    @Test
    public void theSmartTabSignsInAndKeepsTheAccountsCamerasInTheList() throws Exception {
        assertEquals(47, SmartHome.first(DBLocalEquipModel.class, "device_mac", "SD0002").device_type_id);
    }

    @Test
    public void aCameraOffLineClosesTheLiveView() throws Exception {
        SmartSDMediaActivity live = live(camera);
        CameraTests.await(live::isFinishing);
        assertEquals("摄像头不在线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheLiveViewBeforeTheCameraIsReadyEndsItsWait() throws Exception {
        MediaFetch.bringOnline("SD0001");
        ActivityController<SmartSDMediaActivity> controller = Robolectric.buildActivity(SmartSDMediaActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup();
        controller.get().finish(); // at once, within the first second of its wait
        controller.pause().stop().destroy();
        CameraTests.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(SmartSDMediaActivity.class.getName())));
    }

    @Test
    public void fullScreenTurnsTheSameScreenAndShowsTheFullScreenKeys() throws Exception {
        MediaFetch.bringOnline("SD0001");
        ActivityController<SmartSDMediaActivity> controller = Robolectric.buildActivity(SmartSDMediaActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup();
        SmartSDMediaActivity live = controller.get();
        live.findViewById(R.id.mediafull).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the screen turns as asked
        controller.configurationChange();
        assertSame(live, controller.get());
        assertEquals(View.VISIBLE, live.findViewById(R.id.full_line).getVisibility());
    }

    /** A tap at the middle of the shown word, as a finger gives it. */
    private static void tapWord(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        TextView shown = null;
        for (View view : found) {
            if (view.isShown() && word.equals(((TextView) view).getText().toString())) {
                shown = (TextView) view;
            }
        }
        assertNotNull(word + " is shown", shown);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theKeysShowTheirWordsAndATapOnAWordIsATapOnItsKey() throws Exception {
        MediaFetch.bringOnline("SD0001");
        SmartSDMainActivity home = Robolectric.buildActivity(SmartSDMainActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup().get();
        tapWord(home, "实时监控");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartSDMediaActivity.class.getName(), opened.getComponent().getClassName());

        SmartSDMediaActivity live = Robolectric.buildActivity(SmartSDMediaActivity.class, opened).setup().get();
        tapWord(live, "录像");
        assertEquals(View.VISIBLE, live.findViewById(R.id.lzrelativelayout).getVisibility());
        tapWord(live, "全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
    }
}
