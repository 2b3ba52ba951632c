package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdMediaActivity;
import com.meldelin.ipcplatform.facade.util.TWApplication;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.support.ct.LanDingCloud;
import com.melvetra.base.camera.util.LanDingFile;
import com.melvetra.base.camera.util.LanDingUtil;
import com.melvetra.utils.SharePrefUtils;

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

/** A LanDing camera's live view, as the smart tab opens it once signed in: it plays, takes the cover and captures; a camera not in the account fails. */
@RunWith(RobolectricTestRunner.class)
public class LanDingLiveTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    @Before
    public void setUp() throws Exception {
        // the platform's dex and libraries downloaded
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jar/landing");
        dir.mkdirs();
        for (String name : new String[]{"twapi_impl.dex", "libIOTCAPIs.so", "libAVAPIs.so", "libffmpeg.so",
                "libg726-jni.so", "libjpush205.so"}) {
            new FileOutputStream(new File(dir, name)).close();
        }
        LanDingCloud.reset();
        SharePrefUtils.putString3("access_token", "token-1");
        TWApplication.init(RuntimeEnvironment.getApplication(), "portal_China");
        TWFacadeFactory.loadDex(new File(dir, "twapi_impl.dex").getPath());
        // signed in, as the smart tab leaves it
        LanDingUtil.getInstance().loginIn(false, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LanDingUtil.getInstance().loginOut();
        LanDingCloud.reset();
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
