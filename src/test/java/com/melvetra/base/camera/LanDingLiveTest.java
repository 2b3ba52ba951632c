package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdMediaActivity;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.util.TWConfigUtils;
import com.meldelin.ipcplatform.support.ct.LanDingCloud;
import com.melvetra.base.camera.util.LanDingFile;
import com.melvetra.base.camera.util.LanDingUtil;
import com.smart.SmartHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A LanDing camera's live view, as the smart tab opens it once signed in: it plays, takes the cover and captures; a camera not in the account fails. */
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
        SmartLdMediaActivity live = Robolectric.buildActivity(SmartLdMediaActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup().get();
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
    public void aCameraNotInTheAccountFails() throws Exception {
        DeviceInfo other = new DeviceInfo();
        other.setDeviceId("LD0009");
        other.setName("门口");
        SmartLdMediaActivity live = live(other);
        assertEquals("监控失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(true, live.isFinishing());
    }
}
