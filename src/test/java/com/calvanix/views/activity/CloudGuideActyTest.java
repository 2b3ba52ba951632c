package com.calvanix.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudGuideActyTest {

	@Test
	public void thirdTapEndsTheGuideAndOpensTheFamilyCloud() {
		CloudGuideActy guide = Robolectric.buildActivity(CloudGuideActy.class).setup().get();
		View image = guide.findViewById(R.id.acg_tv_back);
		image.performClick();
		image.performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		image.performClick();
		assertFalse(SharePrefUtils.getBoolean("cloud_guide_show", true));
		assertEquals(CalvaNixActy.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
