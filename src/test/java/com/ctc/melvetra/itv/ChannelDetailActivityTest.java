package com.ctc.melvetra.itv;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.ChannelDetailActivity;
import com.ctc.melvetra.itv.activity.MiHuaConsoleActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.service.LiveProgramRemindService;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.torsazo.itv.activity.MediaPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	@Test
	public void scheduleShowsAndAnUpcomingProgrammeIsReminded() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
				.putExtra("channelId", 5).putExtra("channelName", "CCTV-5");
		ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
		final ListView list = ((ActionSlideExpandableListViewImpl) activity.findViewById(ViewIds.tv_channel_list))
				.getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		int last = list.getAdapter().getCount() - 1;
		if (((Program) list.getAdapter().getItem(last)).timestatus != 2) {
			// late in the evening nothing is left today: tomorrow's schedule
			activity.findViewById(ViewIds.tv_date_future).performClick();
		}
		assertEquals(2, ((Program) list.getAdapter().getItem(last)).timestatus);

		View row = list.getAdapter().getView(last, null, list);
		shadowOf(activity).clearStartedServices(); // the Application's own services
		row.findViewById(ViewIds.tv_ll_menu_chase).performClick();

		assertEquals(1, new ProgramDao(activity).findTotalCount());
		assertEquals(LiveProgramRemindService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	/** The title's TV key opens the console of the bound box. */
	@Test
	public void theTvKeyOpensTheBoxsConsole() {
		AppData.stbId = ItvServers.BOX_ID;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
				.putExtra("channelId", 5).putExtra("channelName", "CCTV-5");
		ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
		activity.findViewById(ViewIds.tv_tv_status).performClick();
		assertEquals(MiHuaConsoleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The on-air programme's 播放, key or word, plays its channel live on the phone. */
	@Test
	public void theOnAirProgrammePlaysLive() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
				.putExtra("channelId", 5).putExtra("channelName", "CCTV-5");
		final ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
		final ListView list = ((ActionSlideExpandableListViewImpl) activity.findViewById(ViewIds.tv_channel_list))
				.getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		int row = list.getHeaderViewsCount();
		while (((Program) list.getAdapter().getItem(row)).timestatus != 1) row++;
		ViewPager pager = (ViewPager) list.getAdapter().getView(row, null, list).findViewById(ViewIds.tv_item_pager);
		View body = (View) pager.getAdapter().instantiateItem(pager, 1);
		// The key, then its word 播放 (a tap on the word lands on the play area around the key).
		for (int key : new int[] {ViewIds.tv_btn_play, ViewIds.tv_go_play_layout}) {
			body.findViewById(key).performClick();
			TvBoxTestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shadowOf(activity).peekNextStartedActivity() != null;
				}
			});
			assertEquals(MediaPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
