package com.ctc.melvetra.itv;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.activity.MiHuaConsoleActivity;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiHuaConsoleActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	@Test
	public void pushesAProgrammeToTheBox() throws Exception {
		pushFilm();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return servers.playingUri != null;
			}
		});
		assertEquals("iptv://vod/1001", servers.playingUri);
	}

	/** A tap on the word 播放 of a programme that plays on the box pauses it there. */
	@Test
	public void theWordPlayPausesTheBox() throws Exception {
		MiHuaConsoleActivity console = pushFilm();
		TvBoxTestSupport.waitFor(() -> console.findViewById(R.id.tv_iv_kalaok_playsong).isShown());
		TvBoxTestSupport.tapWord(console, "播放");
		TvBoxTestSupport.waitFor(() -> servers.boxActions.contains("Pause"));
	}

	/** A tap on the volume icon mutes the box, and a second tap unmutes it. */
	@Test
	public void theVolumeIconMutesAndUnmutesTheBox() throws Exception {
		MiHuaConsoleActivity console = pushFilm();
		TvBoxTestSupport.waitFor(() -> servers.playingUri != null);
		console.findViewById(R.id.tv_iv_voice_icon).performClick();
		TvBoxTestSupport.waitFor(() -> servers.mute == 1);
		console.findViewById(R.id.tv_iv_voice_icon).performClick();
		TvBoxTestSupport.waitFor(() -> servers.mute == 0);
	}

	/** A film not ordered on the box plays its preview there, and the play is kept as a preview's. */
	@Test
	@Config(shadows = ShadowNotOrdered.class)
	public void aFilmNotOrderedPlaysAsAPreview() throws Exception {
		pushFilm();
		TvBoxTestSupport.waitFor(() -> "iptv://vod/1001/prevue".equals(servers.playingUri) && !SharedPreferManager.getPlayType().isEmpty());
		assertEquals("preview", SharedPreferManager.getPlayType());
	}

	/** The box answers a play of the film itself as not ordered (724), and plays anything else. */
	@Implements(Ctrlptjni.class)
	public static class ShadowNotOrdered extends ShadowCtrlptjni {
		@Implementation
		protected static int CtrlPointPlay(String contentURI, String mimetype, String contentfeature, int playstate, int playmode) {
			return "iptv://vod/1001".equals(contentURI) ? 724 : ShadowCtrlptjni.CtrlPointPlay(contentURI, mimetype, contentfeature, playstate, playmode);
		}
	}

	/** The play key pauses a karaoke song, its clock stopping with it, and a second press plays it on. */
	@Test
	public void theKaraokePlayKeyPausesTheSongAndThenPlaysItOn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiHuaConsoleActivity.class)
				.putExtra("shuaiPingType", MiHuaConsoleActivity.SHUAIPINGFLAG_KALAOK).putExtra("operObj", "song");
		ActivityController<MiHuaConsoleActivity> controller = Robolectric.buildActivity(MiHuaConsoleActivity.class, intent).setup();
		MiHuaConsoleActivity console = controller.get();
		// The song's bar let go of at 0:30: the song plays on from there.
		SeekBar bar = (SeekBar) console.findViewById(R.id.tv_sb_pushlayout_seek);
		bar.setProgress(30);
		console.onStopTrackingTouch(bar);
		console.findViewById(R.id.tv_iv_kalaok_playsong).performClick();
		TvBoxTestSupport.waitFor(() -> servers.boxActions.contains("Pause"));
		TextView clock = (TextView) console.findViewById(R.id.tv_tv_pushlayout_starttime);
		String paused = clock.getText().toString();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(paused, clock.getText().toString());
		console.findViewById(R.id.tv_iv_kalaok_playsong).performClick();
		TvBoxTestSupport.waitFor(() -> servers.boxActions.lastIndexOf("Play") > servers.boxActions.lastIndexOf("Pause"));
		controller.pause().stop().destroy();
	}

	/** On the box's Wi-Fi, a phone picture, then a phone video, is cast: the box is given the phone's address for the file. */
	@Test
	public void castsALocalImageAndVideo() throws Exception {
		TvBoxTestSupport.joinWifi("192.168.1.5");
		cast(new LocalImageInfo(1, "beach", "beach.jpg", "image/jpeg", "/sdcard/DCIM/beach.jpg", 1024));
		cast(new LocalVideoInfo(2, "party", "", "", "party.mp4", "video/mp4", "/sdcard/DCIM/party.mp4", 4096, 60000, null));
	}

	private void cast(final java.io.Serializable media) throws Exception {
		final String path = media instanceof LocalImageInfo ? ((LocalImageInfo) media).getPath() : ((LocalVideoInfo) media).getPath();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiHuaConsoleActivity.class)
				.putExtra("shuaiPingType", MiHuaConsoleActivity.SHUAIPINGFLAG_LOCALMEDIA).putExtra("operObj", media);
		Robolectric.buildActivity(MiHuaConsoleActivity.class, intent).setup();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return servers.playingUri != null && servers.playingUri.endsWith(Uri.encode(path));
			}
		});
		assertTrue(servers.playingUri.startsWith("http://192.168.1.5:"));
	}

	/** Opens the console as a programme's push key does, with the programme to play on the box. */
	private static MiHuaConsoleActivity pushFilm() {
		Program film = new Program();
		film.detailId = 1001;
		film.flag = 1;
		film.programName = "长江七号";
		film.tvVideoPath = "iptv://vod/1001";
		film.prevuePath = "iptv://vod/1001/prevue";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiHuaConsoleActivity.class)
				.putExtra("shuaiPingType", MiHuaConsoleActivity.SHUAIPINGFLAG_IPTV).putExtra("operObj", film);
		return Robolectric.buildActivity(MiHuaConsoleActivity.class, intent).setup().get();
	}
}
