package com.torsazo.itv;

import android.content.Intent;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.widget.MelveTraIndexListViewImpl;
import com.torsazo.itv.activity.MainTabActivity;
import com.torsazo.itv.activity.RadioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		servers.stop();
	}

	/** The home opens on its first tab, today's picks, which fill from the programme server. */
	@Test
	public void opensOnTodaysPicks() throws Exception {
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		assertEquals("radio", home.getTabHost().getCurrentTabTag());
		for (String tag : new String[] { "tv", "movie", "more" }) {
			assertNotNull(tag, tabs.getSpecByTag(tag));
		}
		Intent first = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		assertEquals(RadioActivity.class.getName(), first.getComponent().getClassName());
		final RadioActivity today = Robolectric.buildActivity(RadioActivity.class, first).setup().get();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = ((MelveTraIndexListViewImpl) today.findViewById(R.id.point_list)).getScaleableView();
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		assertTrue(servers.methods.contains("AllSimpleRecommendList"));
	}
}
