package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartDHMediaActivity;
import com.lechange.opensdk.api.LCCloud;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.util.DaHuaFile;
import com.melvetra.base.camera.util.DaHuaUtil;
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
import org.robolectric.shadows.ShadowToast;

import lechangeservice.LeChangeStandIn;

/** A DaHua (LeChange) camera's live view, as the smart tab opens it: it plays, takes the cover and captures; one off line closes it. */
@RunWith(RobolectricTestRunner.class)
public class DaHuaLiveTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private final SmartHome home = new SmartHome();
    private LeChangeStandIn lechange;
    private DeviceBean camera;

    @Before
    public void setUp() throws Exception {
        // the user's LeChange account; the smart tab downloads the SDK and signs in
        home.start();
        lechange = new LeChangeStandIn(AppConfig.lechangeHost);
        LCCloud.reset();
        AppConfig.userAccount = SmartHome.ACCOUNT;
        LCCloud.openAccount(SmartHome.ACCOUNT);
        CameraTests.refreshSmartTab(home, 44, "DH0001", () -> LCCloud.accountToken(SmartHome.ACCOUNT).equals(DaHuaUtil.session));
        camera = new DeviceBean();
        camera.setDeviceId("DH0001");
        camera.setName("门口");
    }

    @After
    public void tearDown() {
        // a sign-in may still be running: the platform goes first
        lechange.stop();
        DaHuaUtil.getInstance().loginOut();
        LCCloud.reset();
        home.stop();
    }

    private static SmartDHMediaActivity live(DeviceBean camera) {
        return Robolectric.buildActivity(SmartDHMediaActivity.class, new Intent().putExtra("CameraBean", camera)).setup().get();
    }

    @Test
    public void theLiveViewPlaysTakesTheCoverAndCaptures() throws Exception {
        lechange.bind(SmartHome.ACCOUNT, "DH0001");
        SmartDHMediaActivity live = live(camera);
        DaHuaFile files = new DaHuaFile("DH0001");
        CameraTests.await(() -> files.getCover().exists());
        assertEquals("门口", live.titleText.getText().toString());

        live.findViewById(R.id.jietu).performClick();
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, files.getPicDir().listFiles().length);
    }

    @Test
    public void aCameraOffLineClosesTheLiveView() throws Exception {
        SmartDHMediaActivity live = live(camera);
        CameraTests.await(live::isFinishing);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }
}
