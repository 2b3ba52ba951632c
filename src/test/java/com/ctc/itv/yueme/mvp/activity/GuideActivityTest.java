package com.ctc.itv.yueme.mvp.activity;

import android.support.v4.view.ViewPager;

import com.ctc.itv.yueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** The guide's last page starts the app, answering the splash with 1008. */
    @Test
    public void endsOnItsLastPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guidepagers);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        click(guide.findViewById(R.id.start_button));
        assertEquals(1008, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }
}
