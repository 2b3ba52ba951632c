package com.ctc.melvetra.itv;

import android.widget.ListView;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.AllChannelActivity;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AllChannelActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The channels picked on the list become the user's favourite channels. */
	@Test
	public void uploadsThePickedChannels() throws Exception {
		final AllChannelActivity activity = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
		final ListView list = ((ScaleListView) activity.findViewById(ViewIds.tv_channel_list)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		int first = list.getHeaderViewsCount();
		final int channelId = ((Channel) list.getAdapter().getItem(first)).channelId;
		list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
		activity.findViewById(ViewIds.tv_complete).performClick();

		final int userId = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !servers.favouriteChannelsOf(userId).isEmpty();
			}
		});
		assertEquals(Collections.singletonList(channelId), servers.favouriteChannelsOf(userId));
	}

	/** Clicking the list's header row with the remote picks no channel and leaves the list open. */
	@Test
	public void ignoresAClickOnTheHeaderRow() throws Exception {
		final AllChannelActivity activity = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
		final ListView list = ((ScaleListView) activity.findViewById(ViewIds.tv_channel_list)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		assertEquals(false, activity.isFinishing());
	}
}
