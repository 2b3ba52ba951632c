package com.torsazo.itv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.activity.MiHuaConsoleActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.opensource.ScaleStickyListView;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.TvActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
		TvBoxTestSupport.elevenOClock();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The channels on air are listed under their categories' headers, one header where a category begins. */
	@Test
	public void listsTheChannelsOnAirUnderTheirCategories() throws Exception {
		TvActivity activity = Robolectric.buildActivity(TvActivity.class).setup().get();
		final ListView list = ((ScaleStickyListView) activity.findViewById(R.id.tv_listview)).getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListAdapter rows = list.getAdapter();
		assertEquals(3, rows.getCount());
		ViewGroup first = (ViewGroup) rows.getView(0, null, list);
		assertEquals(2, first.getChildCount());
		assertEquals("央视", ((TextView) first.getChildAt(0).findViewById(ViewIds.tv_label)).getText().toString());
		assertEquals(1, ((ViewGroup) rows.getView(1, null, list)).getChildCount());
		assertEquals(2, ((ViewGroup) rows.getView(2, null, list)).getChildCount());
		// The header of the category at the top is drawn over the list.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	/** A programme with no live id shows neither the play key nor its word 播放; one with a live id shows both. */
	@Test
	public void playsWordGoesWithItsKey() throws Exception {
		TvActivity activity = Robolectric.buildActivity(TvActivity.class).setup().get();
		final ListView list = ((ScaleStickyListView) activity.findViewById(R.id.tv_listview)).getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		((Channel) list.getAdapter().getItem(2)).channelProgram.tysxChannelLiveId = "";
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		ArrayList<View> shown = new ArrayList<View>();
		list.getChildAt(1).findViewsWithText(shown, "播放", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		shown.clear();
		list.getChildAt(2).findViewsWithText(shown, "播放", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(0, shown.size());
	}

	/** At half past eleven at night a programme from 23:00 to 01:00 is on air and listed. */
	@Test
	public void listsAProgrammeRunningPastMidnight() throws Exception {
		TvActivity activity = Robolectric.buildActivity(TvActivity.class).setup().get();
		final ListView list = ((ScaleStickyListView) activity.findViewById(R.id.tv_listview)).getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		TimeZone.setDefault(new SimpleTimeZone((int) (23 * 3600000L + 1800000L - System.currentTimeMillis() % 86400000L), "halfPastEleven"));
		Channel late = new Channel();
		late.channelName = "夜间频道";
		late.channelProgram = new Program();
		late.channelProgram.start = "23:00";
		late.channelProgram.end = "01:00";
		ArrayList<Channel> onAir = new ArrayList<Channel>();
		onAir.add(late);
		activity.eventAllLiveProgramGet(true, onAir);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() != 3;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("夜间频道", ((Channel) list.getAdapter().getItem(0)).channelName);
	}

	@Test
	public void theTvKeyOpensTheBoxsConsole() {
		AppData.stbId = ItvServers.BOX_ID;
		TvActivity activity = Robolectric.buildActivity(TvActivity.class).setup().get();
		activity.findViewById(R.id.tv_status).performClick();
		assertEquals(MiHuaConsoleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
