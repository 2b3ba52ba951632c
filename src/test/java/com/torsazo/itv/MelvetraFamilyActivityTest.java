package com.torsazo.itv;

import android.content.Intent;
import android.widget.GridView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.AppActionActivity;
import com.torsazo.itv.activity.MelvetraFamilyActivity;
import com.torsazo.itv.data.MyFamilyAppInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MelvetraFamilyActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The bound box's apps show on the family tab, asked for once (two loads at once could fill the grid twice); choosing one offers its actions. */
	@Test
	public void showsTheBoxsAppsAndOffersTheirActions() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		final MelvetraFamilyActivity family = Robolectric.buildActivity(MelvetraFamilyActivity.class).setup().get();
		final GridView apps = (GridView) family.findViewById(R.id.app_info_gridview);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apps.getAdapter() != null && apps.getAdapter().getCount() == 2;
			}
		});
		assertEquals("象棋", ((MyFamilyAppInfo) apps.getAdapter().getItem(0)).mAppName);
		int asked = 0;
		for (JSONObject command : servers.boxCommands) {
			asked += command.optInt("command") == 8 ? 1 : 0;
		}
		assertEquals(1, asked);
		shadowOf(apps).performItemClick(0);
		assertEquals(AppActionActivity.class.getName(),
				shadowOf(family).getNextStartedActivity().getComponent().getClassName());
	}

	/** A tap on the add cell while the box's apps are on their way stays the add cell's, and the apps then show. */
	@Test
	public void theAddCellTappedWhileTheAppsLoadStaysTheAddCell() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		ActivityController<MelvetraFamilyActivity> controller;
		// The box answers once the tab is up, its grid showing the add cell alone.
		synchronized (servers) {
			controller = Robolectric.buildActivity(MelvetraFamilyActivity.class).setup();
		}
		final MelvetraFamilyActivity family = controller.get();
		final GridView apps = (GridView) family.findViewById(R.id.app_info_gridview);
		long end = System.currentTimeMillis() + 10000;
		while (!family.myHandler.hasMessages(MelvetraFamilyActivity.SET_APPS_VIEW) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(1, apps.getAdapter().getCount());
		shadowOf(apps).performItemClick(0);
		Intent opened = shadowOf(family).getNextStartedActivity();
		assertTrue(opened == null || !AppActionActivity.class.getName().equals(opened.getComponent().getClassName()));
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apps.getAdapter().getCount() == 2;
			}
		});
		controller.pause().stop().destroy();
	}
}
