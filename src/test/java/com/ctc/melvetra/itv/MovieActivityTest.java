package com.ctc.melvetra.itv;

import android.os.Looper;
import android.widget.ListAdapter;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.widget.StickyAndExpandListViewImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	/** A bound box is unbound from the home's title. */
	@Test
	public void unbindsTheBox() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		final MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
		activity.findViewById(ViewIds.tv_rl_title_bind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.getString(R.string.tv_unbind_successed).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(servers.methods.contains("ClientUnbind"));
	}
}
