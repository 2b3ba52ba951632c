package com.ctc.melvetra.itv;

import android.content.Intent;

import com.ctc.melvetra.itv.activity.MiHuaConsoleActivity;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiHuaConsoleActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		servers.stop();
	}

	@Test
	public void pushesAProgrammeToTheBox() throws Exception {
		Program film = new Program();
		film.detailId = 1001;
		film.flag = 1;
		film.programName = "长江七号";
		film.tvVideoPath = "iptv://vod/1001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiHuaConsoleActivity.class)
				.putExtra("shuaiPingType", MiHuaConsoleActivity.SHUAIPINGFLAG_IPTV).putExtra("operObj", film);
		Robolectric.buildActivity(MiHuaConsoleActivity.class, intent).setup();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return servers.playingUri != null;
			}
		});
		assertEquals("iptv://vod/1001", servers.playingUri);
	}
}
