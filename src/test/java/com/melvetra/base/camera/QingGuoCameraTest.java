package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartQGAddActivity;
import com.ctc.itv.melvetra.SmartQGMediaActivity;
import com.melvetra.base.camera.jarLoader.QGSDKLoader;
import com.melvetra.base.camera.qingguo.bean.QGBean;
import com.melvetra.base.camera.util.QingGuoUtil;
import com.melvetra.config.AppConfig;
import com.netease.qingguo.manager.QGCloud;
import com.netease.qingguo.view.QGVideoView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A QingGuo camera: the live view plays the platform's stream address and its 全屏 turns it and back, one off line gives none; a scanned camera is added. */
@RunWith(RobolectricTestRunner.class)
public class QingGuoCameraTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private final SmartHome home = new SmartHome();
    private QGBean camera;

    @Before
    public void setUp() throws Exception {
        // the camera on the QingGuo platform; the smart tab downloads the SDK and signs in with the platform token
        home.start();
        QGCloud.reset();
        QGCloud.addCamera("QG0001", "书房");
        CameraTests.refreshSmartTab(home, 48, "QG0001", () -> QGSDKLoader.classLoader != null);
        camera = new QGBean();
        camera.setId("QG0001");
        camera.setName("书房");
    }

    @After
    public void tearDown() {
        QingGuoUtil.getInstance().loginOut(); // the next test's platform is a new one
        QGCloud.reset();
        home.stop();
    }

    private static SmartQGMediaActivity live(QGBean camera) {
        return Robolectric.buildActivity(SmartQGMediaActivity.class, new Intent().putExtra("CameraBean", camera)).setup().get();
    }

    @Test
    public void theLiveViewPlaysTheCamerasStream() throws Exception {
        SmartQGMediaActivity live = live(camera);
        RelativeLayout play = (RelativeLayout) live.findViewById(R.id.rl_play);
        CameraTests.await(() -> "rtmp://qingguo.standin/live/QG0001".equals(((QGVideoView) play.getChildAt(0)).getSession()));
        assertEquals("书房", live.titleText.getText().toString());
        assertFalse(live.isFinishing());
    }

    @Test
    public void fullScreenIsLeftByItsKey() throws Exception {
        ActivityController<SmartQGMediaActivity> live = Robolectric.buildActivity(SmartQGMediaActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup();
        RelativeLayout play = (RelativeLayout) live.get().findViewById(R.id.rl_play);
        CameraTests.await(() -> ((QGVideoView) play.getChildAt(0)).getSession() != null);
        View keys = live.get().findViewById(R.id.full_line);
        CameraTests.tapFullScreen(live);
        assertEquals(View.VISIBLE, keys.getVisibility());
        CameraTests.tapFullScreen(live); // the same key, where the full-screen keys now lie too
        assertEquals(View.GONE, keys.getVisibility());
        assertFalse(live.get().isFinishing());
    }

    @Test
    public void aScannedCameraIsAddedToTheAccountAndTheList() throws Exception {
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
        try {
            SmartQGAddActivity add = SmartHome.open(SmartQGAddActivity.class, new Intent().putExtra("GetCameraId", "QG0002"));
            SmartHome.await(add::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            assertTrue(QGCloud.has("QG0002"));
            assertEquals(48, SmartHome.first(DBLocalEquipModel.class, "device_mac", "QG0002").device_type_id);
        } finally {
            AppConfig.wifiSsid = null;
            AppConfig.wifiPassword = null;
        }
    }

    @Test
    public void aCameraTheAccountRefusesIsNotReportedAdded() throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 48, "QG0002", null); // the account holds it already
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
        try {
            SmartQGAddActivity add = SmartHome.open(SmartQGAddActivity.class, new Intent().putExtra("GetCameraId", "QG0002"));
            SmartHome.await(add::isFinishing);
            assertEquals("添加失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            AppConfig.wifiSsid = null;
            AppConfig.wifiPassword = null;
        }
    }

    @Test
    public void aCameraOffLineHasNoStream() throws Exception {
        QGCloud.setOnline("QG0001", false);
        SmartQGMediaActivity live = live(camera);
        CameraTests.await(live::isFinishing);
        assertEquals("获取播放链接失败", ShadowToast.getTextOfLatestToast());
    }
}
