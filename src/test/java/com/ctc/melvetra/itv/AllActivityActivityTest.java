package com.ctc.melvetra.itv;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.ActivityActivity;
import com.ctc.melvetra.itv.activity.AllActivityActivity;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllActivityActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The server's activities are listed; choosing one opens its page, which the server serves. */
	@Test
	public void listsTheActivitiesAndOpensOne() throws Exception {
		AllActivityActivity activity = Robolectric.buildActivity(AllActivityActivity.class).setup().get();
		final ListView list = ((ScaleListView) activity.findViewById(ViewIds.tv_activity_list)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		ViewPager pager = (ViewPager) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(ViewIds.tv_item_pager);
		((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(ViewIds.tv_body).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("观影有礼", ((ActivitiesInfo) opened.getSerializableExtra("activityInfo")).activityName);
		ActivityActivity page = Robolectric.buildActivity(ActivityActivity.class, opened).setup().get();
		HttpURLConnection loaded = (HttpURLConnection) new URL(shadowOf((WebView) page.findViewById(ViewIds.tv_webview)).getLastLoadedUrl()).openConnection();
		assertEquals(HttpURLConnection.HTTP_OK, loaded.getResponseCode());
	}
}
