package com.ctc.melvetra.itv;

import android.app.Activity;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.activity.GuideActivity;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** With a bound box the guide's pages lead to the programme home; without one page two ends it. */
	@Test
	public void walksThePagesToTheHome() {
		AppData.stbId = ItvServers.BOX_ID;
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.tv_next_layout1).performClick();
		guide.findViewById(R.id.tv_next_layout2).performClick();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_guide_step_4).getVisibility());
		guide.findViewById(R.id.tv_next_layout4).performClick();
		assertEquals(MovieActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

		AppData.stbId = "";
		GuideActivity unbound = Robolectric.buildActivity(GuideActivity.class).setup().get();
		unbound.findViewById(R.id.tv_next_layout1).performClick();
		unbound.findViewById(R.id.tv_next_layout2).performClick();
		assertTrue(unbound.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unbound).getResultCode());
	}
}
