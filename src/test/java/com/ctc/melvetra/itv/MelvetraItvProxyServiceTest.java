package com.ctc.melvetra.itv;

import android.content.Intent;

import com.ctc.melvetra.itv.activity.ProgramDetailActivity;
import com.ctc.melvetra.itv.aidl.service.IProxyTVService;
import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
		servers.stop();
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
