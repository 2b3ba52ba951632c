package com.ctc.itv.yueme.mvp.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** The splash's signature check refuses a build not signed with the app's key. */
    @Test
    public void refusesAnUnsignedBuild() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("签名校验失败，check signature failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
