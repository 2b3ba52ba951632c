package com.torsazo.itv;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.LoadingActivity;
import com.torsazo.itv.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The splash registers the phone, shows the newer version the server offers with its notes and, on "later", opens the home. */
	@Test
	public void registersOffersTheNewVersionAndOpensTheHome() throws Exception {
		servers.latestVersion = "1.1";
		servers.latestNotes = "修复若干问题";
		final LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本可以更新：1.1\n修复若干问题", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(servers.methods.contains("ClientRegister"));
		assertTrue(splash.isFinishing());
	}
}
