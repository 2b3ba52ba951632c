package com.torsazo.itv;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.ShadowCtrlptjni;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.standin.KaLaOkServer;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.etsy.android.grid.StaggeredGridView;
import com.mobeta.android.dslv.DragSortListView;
import com.torsazo.itv.activity.KaLaOkActivity;
import com.torsazo.itv.activity.KaLaOkSearchActivity;
import com.torsazo.itv.activity.MySongsActivity;
import com.torsazo.itv.activity.SongDetailActivity;
import com.torsazo.itv.data.SongDatas;
import com.torsazo.itv.service.KaLaOkConsoleService;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KaLaOkTest {

	private ItvServers servers;
	private KaLaOkServer songs;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
		songs = new KaLaOkServer();
		AppData.KALAOK_URL = songs.getUrl();
	}

	@After
	public void tearDown() {
		songs.stop();
		TvBoxTestSupport.stop(servers);
	}

	private static void waitForCount(final AdapterView<?> list, final int count) throws Exception {
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The karaoke home shows the recommended lists; choosing one opens its songs. */
	@Test
	public void homeListsTheRecommendedListsAndOpensOne() throws Exception {
		KaLaOkActivity home = Robolectric.buildActivity(KaLaOkActivity.class).setup().get();
		StaggeredGridView grid = (StaggeredGridView) home.findViewById(R.id.sgv_kalaok);
		waitForCount(grid, 2);
		grid.performItemClick(null, 1, 1);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(SongDetailActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("热门流行", list.getStringExtra(C.str.SONG_DETAIL_TITLE_KEY));
		assertEquals(2, list.getIntExtra(C.str.KALAOK_REQUESTSONGS_ID, 0));
	}

	/** The finder shows the hot singers, finds singers and songs by what is typed, and opens a singer's songs. */
	@Test
	public void findsSingersAndSongsByName() throws Exception {
		KaLaOkSearchActivity finder = Robolectric.buildActivity(KaLaOkSearchActivity.class).setup().get();
		waitForCount((AdapterView<?>) finder.findViewById(R.id.gv_kalaok_search_hot), 3);
		((EditText) finder.findViewById(R.id.et_kalaok_search)).setText("周");
		ListView singers = ((ScaleListView) finder.findViewById(R.id.slv_kalaok_searchresult)).getScaleableView();
		waitForCount(singers, 1);
		finder.findViewById(R.id.rl_kalaok_search_topsong).performClick();
		((EditText) finder.findViewById(R.id.et_kalaok_search_song)).setText("稻");
		ListView found = ((ActionSlideExpandableListViewImpl) finder.findViewById(R.id.slv_kalaok_search_songdetails)).getRefreshableView();
		waitForCount(found, 1);
		shadowOf(singers).performItemClick(0);
		Intent page = shadowOf(finder).getNextStartedActivity();
		assertEquals("周杰伦", page.getStringExtra(C.str.SONG_DETAIL_TITLE_KEY));
		assertEquals(2, page.getIntExtra(C.str.KALAOK_REQUESTSONGS_ID, 0));
	}

	/** A song joined before my songs have arrived leaves the saved songs on the server; joined once they are here, it goes before them. */
	@Test
	public void joiningBeforeMySongsArriveKeepsTheSavedSongs() throws Exception {
		final int user = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
		songs.playLists.put(user, new ArrayList<String>(Arrays.asList("K011", "K012")));
		KaLaOkSearchActivity finder = Robolectric.buildActivity(KaLaOkSearchActivity.class).setup().get();
		((EditText) finder.findViewById(R.id.et_kalaok_search_song)).setText("晴");
		ListView found = ((ActionSlideExpandableListViewImpl) finder.findViewById(R.id.slv_kalaok_search_songdetails)).getRefreshableView();
		waitForCount(found, 1);
		finder.findViewById(R.id.rl_kalaok_search_topsong).performClick(); // asks for my songs
		found.getAdapter().getView(0, null, found).findViewById(R.id.ll_kalaok_songdetail_join).performClick();
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && !songs.methods.contains("UploadSongPlayList");) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList("K011", "K012"), songs.playLists.get(user));

		found.getAdapter().getView(0, null, found).findViewById(R.id.ll_kalaok_songdetail_join).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Arrays.asList("K021", "K011", "K012").equals(songs.playLists.get(user));
			}
		});
	}

	/** A list's songs are shown; one is added to my songs on the server, another is pushed to the box's console. */
	@Test
	public void songListAddsToMySongsAndPushesToTheBox() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongDetailActivity.class)
				.putExtra(C.str.SONG_DETAIL_TYPE_KEY, "okIndex").putExtra(C.str.KALAOK_REQUESTSONGS_ID, 2);
		SongDetailActivity detail = Robolectric.buildActivity(SongDetailActivity.class, intent).setup().get();
		final ListView list = ((ActionSlideExpandableListViewImpl) detail.findViewById(R.id.slv_kalaok_song_details)).getRefreshableView();
		waitForCount(list, 3);
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.ll_kalaok_songdetail_join).performClick();
		final int user = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Arrays.asList("K022").equals(songs.playLists.get(user));
			}
		});
		row.findViewById(R.id.ll_kalaok_songdetail_pushtv).performClick();
		Intent push = shadowOf(detail).getNextStartedService();
		while (!KaLaOkConsoleService.class.getName().equals(push.getComponent().getClassName())) {
			push = shadowOf(detail).getNextStartedService();
		}
		assertEquals("K022", push.getStringExtra("contentid"));
	}

	/** My songs are listed; in edit mode a dragged song keeps its new place, finishing uploads the order, and the uploaded list plays on the box. */
	@Test
	public void mySongsAreReorderedByDragging() throws Exception {
		final int user = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
		songs.playLists.put(user, new ArrayList<String>(Arrays.asList("K011", "K021", "K031")));
		MySongsActivity mine = Robolectric.buildActivity(MySongsActivity.class).setup().get();
		DragSortListView list = (DragSortListView) mine.findViewById(R.id.dslv_kalaok_mysongs);
		waitForCount(list, 3);
		TextView edit = (TextView) mine.findViewById(R.id.tv_kalaok_mysongs_edit);
		edit.performClick();
		list.moveItem(2, 0);
		edit.performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Arrays.asList("K031", "K011", "K021").equals(songs.playLists.get(user));
			}
		});
		TvBoxTestSupport.waitFor(new Callable<Boolean>() { // the screen has the saved list's address
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("遇见", ((SongDatas) list.getAdapter().getItem(0)).getSongName());
		mine.findViewById(R.id.rl_mysongs_topleft_tvlayout).performClick();
		Intent play = shadowOf(mine).getNextStartedService();
		while (!KaLaOkConsoleService.class.getName().equals(play.getComponent().getClassName())) {
			play = shadowOf(mine).getNextStartedService();
		}
		assertEquals(songs.getUrl().replace("/JsonServlet.do", "/playlist/" + user + ".m3u"), play.getStringExtra("playlisturl"));
	}

	/** The console plays the song on the box, shows it and its length over the screen, and closing it stops the box. */
	@Test
	public void consolePlaysTheSongOnTheBoxUntilClosed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaLaOkConsoleService.class).putExtra("cmdtype", 1)
				.putExtra("contentid", "K021").putExtra("songName", "晴天");
		Robolectric.buildService(KaLaOkConsoleService.class, intent).create().startCommand(0, 1);
		final ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<View> overlays = windows.getViews();
				return overlays.size() == 1
						&& "晴天".equals(((TextView) overlays.get(0).findViewById(R.id.tv_pushlayout_songtitle)).getText().toString())
						&& ((SeekBar) overlays.get(0).findViewById(R.id.sb_pushlayout_seek)).getMax() == 180;
			}
		});
		assertEquals("pushtype=7&cmdtype=1&programid=K021&breakpoint=0", servers.playingUri);
		windows.getViews().get(0).findViewById(R.id.iv_kalaok_closeshuai).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return windows.getViews().isEmpty() && servers.boxActions.contains("Stop");
			}
		});
	}

	/** The box's position reply as the console's polls read it, set by the test. */
	@Implements(Ctrlptjni.class)
	public static class ShadowBoxPosition extends ShadowCtrlptjni {
		static volatile String position;

		@Implementation
		protected static String CtrlPointGetPositionInfo() {
			return position;
		}
	}

	private static ShadowWindowManagerImpl pushSong() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaLaOkConsoleService.class).putExtra("cmdtype", 1)
				.putExtra("contentid", "K021").putExtra("songName", "晴天");
		Robolectric.buildService(KaLaOkConsoleService.class, intent).create().startCommand(0, 1);
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
	}

	/** While the box gives the elapsed time but not yet the song's length, the console shows the time and keeps the song playing. */
	@Test
	@Config(shadows = ShadowBoxPosition.class)
	public void consoleKeepsTheSongWhileItsLengthIsUnknown() throws Exception {
		ShadowBoxPosition.position = "TrackDuration=00:00:00&RelTime=00:00:05";
		final ShadowWindowManagerImpl windows = pushSong();
		final TextView elapsed = (TextView) windows.getViews().get(0).findViewById(R.id.tv_pushlayout_starttime);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "00:00:05".equals(elapsed.getText().toString());
			}
		});
		assertEquals(1, windows.getViews().size());
		assertFalse(servers.boxActions.contains("Stop"));
	}

	/** A song played to its length, where the box's elapsed time stops, closes the console and stops the box. */
	@Test
	@Config(shadows = ShadowBoxPosition.class)
	public void consoleClosesWhenTheSongHasPlayedToItsLength() throws Exception {
		ShadowBoxPosition.position = "TrackDuration=00:03:00&RelTime=00:03:00";
		final ShadowWindowManagerImpl windows = pushSong();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return windows.getViews().isEmpty() && servers.boxActions.contains("Stop");
			}
		});
	}

	/** The box gives no position at the console's first read, then the song's position. */
	@Implements(Ctrlptjni.class)
	public static class ShadowBoxSilentAtFirst extends ShadowCtrlptjni {
		static final AtomicInteger reads = new AtomicInteger();

		@Implementation
		protected static String CtrlPointGetPositionInfo() {
			return reads.getAndIncrement() == 0 ? null : "TrackDuration=00:03:00&RelTime=00:00:05";
		}
	}

	/** A read where the box gives no position is passed over: the console goes on showing the elapsed time. */
	@Test
	@Config(shadows = ShadowBoxSilentAtFirst.class)
	public void consoleKeepsReadingAfterTheBoxGaveNoPosition() throws Exception {
		ShadowBoxSilentAtFirst.reads.set(0);
		final TextView elapsed = (TextView) pushSong().getViews().get(0).findViewById(R.id.tv_pushlayout_starttime);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "00:00:05".equals(elapsed.getText().toString());
			}
		});
	}
}
