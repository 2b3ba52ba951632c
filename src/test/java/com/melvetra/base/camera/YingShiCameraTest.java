package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartYSHistoryActivity;
import com.ctc.itv.melvetra.SmartYSMainActivity;
import com.ctc.itv.melvetra.SmartYSMediaActivity;
import com.ctc.itv.melvetra.SmartYSMessageActivity;
import com.ctc.itv.melvetra.SmartYSSettingActicity;
import com.melvetra.base.camera.util.YingShiFile;
import com.videogo.openapi.EZCloud;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A YingShi camera of the account, opened from the smart tab: its home, live view, album and alarms. */
@RunWith(RobolectricTestRunner.class)
public class YingShiCameraTest {

    private EZDeviceInfo camera;

    @Before
    public void setUp() {
        EZCloud.reset();
        EZOpenSDK.getInstance().setAccessToken("ys-token-1");
        camera = EZCloud.addCamera("C12345678", "客厅摄像头", 1);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, EZDeviceInfo camera) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("CameraBean", camera)).setup().get();
    }

    @Test
    public void theHomeNamesTheCameraAndOpensItsScreens() {
        SmartYSMainActivity home = open(SmartYSMainActivity.class, camera);
        assertEquals("客厅摄像头", home.titleText.getText().toString());

        int[] buttons = {R.id.jiankong, R.id.setting, R.id.wdxc, R.id.message};
        Class<?>[] screens = {SmartYSMediaActivity.class, SmartYSSettingActicity.class, SmartYSHistoryActivity.class,
                SmartYSMessageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("C12345678", ((EZDeviceInfo) opened.getParcelableExtra("CameraBean")).getDeviceSerial());
        }
    }

    @Test
    public void theLiveViewPlaysCapturesAndRecords() throws Exception {
        SmartYSMediaActivity live = open(SmartYSMediaActivity.class, camera);
        CameraTests.await(() -> live.findViewById(R.id.load).getVisibility() == View.GONE);

        live.findViewById(R.id.jietu).performClick();
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        File pictures = new YingShiFile("C12345678").getPicDir();
        assertEquals(1, pictures.listFiles().length);

        live.findViewById(R.id.luxiang).performClick();
        live.findViewById(R.id.rl_lz).performClick();
        assertEquals(1, new YingShiFile("C12345678").getMovDir().listFiles().length);
        live.findViewById(R.id.rl_lz).performClick();
        assertEquals("录像结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfflineCameraClosesTheLiveView() throws Exception {
        SmartYSMediaActivity live = open(SmartYSMediaActivity.class, EZCloud.addCamera("C87654321", "门口", 2));
        CameraTests.await(live::isFinishing);
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
    }
}
