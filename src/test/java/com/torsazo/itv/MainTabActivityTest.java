package com.torsazo.itv;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.activity.LocalSettingActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.widget.MelveTraIndexListViewImpl;
import com.torsazo.itv.activity.FeedBackActivity;
import com.torsazo.itv.activity.MainTabActivity;
import com.torsazo.itv.activity.NewMoreActivity;
import com.torsazo.itv.activity.RadioActivity;
import com.torsazo.itv.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		TvBoxTestSupport.stop(servers);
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
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		assertTrue(servers.methods.contains("AllSimpleRecommendList"));
	}

	/** After a reload of today's picks without banners, the next one that has banners shows them again. */
	@Test
	public void theBannersShowAgainAfterAReloadWithoutThem() throws Exception {
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent first = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		final RadioActivity today = Robolectric.buildActivity(RadioActivity.class, first).setup().get();
		final ListView list = ((MelveTraIndexListViewImpl) today.findViewById(R.id.point_list)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		ArrayList<Program> banners = new ArrayList<Program>();
		banners.add((Program) list.getAdapter().getItem(list.getHeaderViewsCount()));
		today.eventTodayPointGet(true, null, new HashMap<String, ArrayList<Program>>(), new ArrayList<Program>());
		today.eventTodayPointGet(true, null, new HashMap<String, ArrayList<Program>>(), banners);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View banner = list.findViewById(R.id.vp_melvetra_banner);
		assertTrue(banner != null && banner.isShown());
	}

	/** The More tab lists its rows with their words; a row opens its screen, the user row the user centre. */
	@Test
	public void theMoreTabsRowsOpenTheirScreens() throws Exception {
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent moreTab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("more")).getContentAsIntent();
		NewMoreActivity more = Robolectric.buildActivity(NewMoreActivity.class, moreTab).setup().get();
		View feedback = more.findViewById(R.id.layout_feebback).findViewById(R.id.more_item);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.more_item_name)).getText().toString());
		feedback.performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		more.findViewById(R.id.layout_userInfo).findViewById(R.id.more_item).performClick();
		Intent centre = shadowOf(more).getNextStartedActivityForResult().intent;
		assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
		UserCenterActivity user = Robolectric.buildActivity(UserCenterActivity.class, centre).setup().get();
		assertEquals("个人中心", ((TextView) user.findViewById(R.id.title_text)).getText().toString());
	}

	/** The More tab's province row shows the stored province and opens the province screen; its bind row offers to bind the box. */
	@Test
	public void theMoreTabsProvinceRowOpensTheProvinceScreen() throws Exception {
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent moreTab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("more")).getContentAsIntent();
		NewMoreActivity more = Robolectric.buildActivity(NewMoreActivity.class, moreTab).setup().get();
		String province = SharedPreferManager.getAppDataInfo(C.str.LOCALPROVINCE);
		assertTrue(province.length() > 0);
		View row = more.findViewById(R.id.layout_local_settings);
		assertTrue(((TextView) row.findViewById(R.id.local_province)).getText().toString().contains(province));
		// With no box bound, the bind row offers to bind one.
		more.findViewById(R.id.layout_bind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(more.getString(R.string.bind_warning), ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_content)).getText().toString());
		row.performClick();
		assertEquals(LocalSettingActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	/** The More tab's event row is hidden, so it can't be tapped, until the newest event has arrived; then it shows that event. */
	@Test
	public void theMoreTabsEventRowWaitsForTheEvent() throws Exception {
		AppData.updateUserInfo = false; // no province change pending: the tab opens without loading the events
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent moreTab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("more")).getContentAsIntent();
		ActivityController<NewMoreActivity> controller = Robolectric.buildActivity(NewMoreActivity.class, moreTab).setup();
		final NewMoreActivity more = controller.get();
		final View row = more.findViewById(R.id.image_activity);
		assertFalse(row.isShown());
		// A changed province (LocalSettingActivity) has the tab load the events again when it comes back.
		AppData.updateUserInfo = true;
		controller.pause().resume();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row.isShown();
			}
		});
		assertEquals("观影有礼", ((TextView) more.findViewById(R.id.activity_name)).getText().toString());
	}
}
