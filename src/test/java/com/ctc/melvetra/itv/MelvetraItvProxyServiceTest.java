package com.ctc.melvetra.itv;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ctc.itv.melvetra.Main_Tab_Gateway;

import com.ctc.melvetra.itv.activity.ProgramDetailActivity;
import com.ctc.melvetra.itv.aidl.service.IProxyTVService;
import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.aidl.service.MelvetraItvProxyService;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.melvetra.root.BaseApplication;
import com.smart.router.root.TvServiceRunnable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MelvetraItvProxyServiceTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
		BaseApplication.proxyTVService = null;
	}

	/** The app's start binds the service; once it is connected, the gateway's tab screen has its TV tab. */
	@Test
	public void theAppsStartBindsTheServiceForTheTvTab() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TvBoxTestSupport.waitFor(() -> proxyConnection(app) != null);
		proxyConnection(app).onServiceConnected(new ComponentName(app, MelvetraItvProxyService.class), TvBoxTestSupport.service.onBind(new Intent()));
		Main_Tab_Gateway tabs = Robolectric.buildActivity(Main_Tab_Gateway.class).setup().get();
		assertEquals("tv_radio", tabs.getTabHost().getCurrentTabTag());
	}

	private static ServiceConnection proxyConnection(Application app) {
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			if (connection.getClass().getEnclosingClass() == TvServiceRunnable.class) {
				return connection;
			}
		}
		return null;
	}

	/** The host app reads today's picks through the service and opens one of them. */
	@Test
	public void givesTheHostTodaysPicksAndOpensOne() throws Exception {
		IProxyTVService proxy = IProxyTVService.Stub.asInterface(TvBoxTestSupport.service.onBind(new Intent()));
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ItvData.hasTvData;
			}
		});
		JSONObject info = new JSONObject(proxy.getMelveTraTvInfo("{\"command\":1}", ""));
		assertEquals(0, info.getInt("errorCode"));
		assertTrue(info.toString().contains("长江七号"));

		JSONObject opened = new JSONObject(proxy.doMelveTraTVAction("{\"command\":4,\"programId\":\"1001_1\"}", ""));
		assertEquals(0, opened.getInt("errorCode"));
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
	}
}
