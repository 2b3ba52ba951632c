package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ctc.itv.melvetra.R;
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
import org.robolectric.shadows.ShadowToast;

import saidaservice.SaiDaStandIn;

/** SaiDa cameras: the smart tab signs in and lists the account's; the live view plays, takes the cover and captures, one off line closes it. */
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
}
