package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old-line screens nothing in the app opens: the wireless-cover choice with its install guide. */
@RunWith(RobolectricTestRunner.class)
public class OldLineScreensTest {

    @Test
    public void wirelessCoverOpensTheInstallGuideWhoseLastPageClosesIt() {
        WifiCoverActivity cover = Robolectric.buildActivity(WifiCoverActivity.class).setup().get();
        cover.findViewById(R.id.wifi_mao).performClick();
        Intent guide = shadowOf(cover).getNextStartedActivity();
        assertEquals(WifiApActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("type", 0));

        Activity install = Robolectric.buildActivity(WifiApActivity.class, guide).setup().get();
        ViewPager pages = (ViewPager) install.findViewById(R.id.guidepagers);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2, false);
        pages.findViewById(R.id.btn_find_device).performClick();
        assertTrue(install.isFinishing());
    }
}
