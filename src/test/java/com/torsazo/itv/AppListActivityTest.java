package com.torsazo.itv;

import android.content.Intent;
import android.widget.ListView;

import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.AppDetailActivity;
import com.torsazo.itv.activity.AppListActivity;
import com.torsazo.itv.data.MyFamilyAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The store's box apps are listed; choosing one opens its page. */
	@Test
	public void listsTheStoresAppsAndOpensOne() throws Exception {
		final AppListActivity store = Robolectric.buildActivity(AppListActivity.class).setup().get();
		final ListView list = store.getListView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertTrue(servers.methods.contains("RecommendApps"));
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(store).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("天气", ((MyFamilyAppInfo) page.getSerializableExtra("APP_DETAIL")).mAppName);
	}
}
