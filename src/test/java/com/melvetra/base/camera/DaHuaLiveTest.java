package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartDHMediaActivity;
import com.lechange.opensdk.api.LCCloud;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.util.DaHuaFile;
import com.melvetra.base.camera.util.DaHuaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A DaHua (LeChange) camera's live view, as the smart tab opens it: it plays, takes the cover and captures; one off line closes it. */
@RunWith(RobolectricTestRunner.class)
public class DaHuaLiveTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private DeviceBean camera;

    @Before
    public void setUp() throws Exception {
        // the LeChange SDK downloaded, and the account signed in (DaHuaUtil.loginIn)
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jar/dahua");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "lechangeSDK.dex")).close();
        new FileOutputStream(new File(dir, "libLechangeSDK.so")).close();
        LCCloud.reset();
        DaHuaUtil.session = "dh-token";
        camera = new DeviceBean();
        camera.setDeviceId("DH0001");
        camera.setName("门口");
    }

    @After
    public void tearDown() {
        DaHuaUtil.session = null;
        LCCloud.reset();
    }

    private static SmartDHMediaActivity live(DeviceBean camera) {
        return Robolectric.buildActivity(SmartDHMediaActivity.class, new Intent().putExtra("CameraBean", camera)).setup().get();
    }

    @Test
    public void theLiveViewPlaysTakesTheCoverAndCaptures() throws Exception {
        LCCloud.bringOnline("DH0001").owner = "dh-token";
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
