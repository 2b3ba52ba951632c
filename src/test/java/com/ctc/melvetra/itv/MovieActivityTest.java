package com.ctc.melvetra.itv;

import android.widget.ListAdapter;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.widget.StickyAndExpandListViewImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		servers.stop();
	}

	@Test
	public void homeListsTheLiveChannels() throws Exception {
		final MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
		final StickyAndExpandListViewImpl live = (StickyAndExpandListViewImpl) activity.findViewById(ViewIds.tv_tv_listview);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = live.getScaleableView().getAdapter();
				return adapter != null && adapter.getCount() > 0;
			}
		});
		assertTrue(servers.methods.contains("AllLiveProgram"));
	}
}
