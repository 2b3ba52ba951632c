package com.torsazo.itv;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.AppDetailActivity;
import com.torsazo.itv.activity.AppListActivity;
import com.torsazo.itv.activity.AppManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

	private ItvServers servers;
	private ActivityController<AppListActivity> storeController;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		storeController.destroy();
		TvBoxTestSupport.stop(servers);
	}

	/** A store app chosen for download shows in the app manager, from the store's download icon. */
	@Test
	public void listsTheAppBeingDownloaded() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		storeController = Robolectric.buildActivity(AppListActivity.class).setup();
		AppListActivity store = storeController.get();
		final ListView apps = store.getListView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apps.getAdapter() != null && apps.getAdapter().getCount() == 2;
			}
		});
		shadowOf(apps).performItemClick(1);
		Intent pageIntent = shadowOf(store).getNextStartedActivity();
		AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, pageIntent).setup().get();
		page.findViewById(R.id.boutique_app_detail_download_btn).performClick();

		store.findViewById(R.id.download_manager).performClick();
		Intent managerIntent = shadowOf(store).getNextStartedActivity();
		assertEquals(AppManagerActivity.class.getName(), managerIntent.getComponent().getClassName());
		AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class, managerIntent).setup().get();
		ListView downloads = (ListView) manager.findViewById(R.id.app_manager_list);
		assertEquals(1, downloads.getAdapter().getCount());
		shadowOf(downloads).populateItems();
		assertEquals("天气", ((TextView) downloads.getChildAt(0).findViewById(R.id.boutique_appmgrv2_downloading_name)).getText().toString());
	}
}
