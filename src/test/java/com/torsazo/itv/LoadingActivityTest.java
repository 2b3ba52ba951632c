package com.torsazo.itv;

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
		servers.stop();
	}

	/** The splash registers the phone, asks for a newer version and, with none, opens the home. */
	@Test
	public void registersChecksTheVersionAndOpensTheHome() throws Exception {
		servers.methods.clear();
		final LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(servers.methods.contains("ClientRegister"));
		assertTrue(servers.methods.contains("CheckVersion"));
		assertTrue(splash.isFinishing());
	}
}
