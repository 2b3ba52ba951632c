package com.hikvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hikvision.bean.YSCameraBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older full-screen live view needs the verified YingShi SDK jar: without it, it says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class YSMediaFullActivityTest {

    @Test
    public void withoutTheVerifiedSdkTheScreenCloses() {
        YSMediaFullActivity screen = Robolectric.buildActivity(YSMediaFullActivity.class,
                new Intent().putExtra("CameraInfo", new YSCameraBean())).setup().get();
        assertEquals("萤石加载失败，请重启应用或清除应用数据", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
