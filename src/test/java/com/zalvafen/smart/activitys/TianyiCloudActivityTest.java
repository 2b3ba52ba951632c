package com.zalvafen.smart.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.CloudTestSupport;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.melvetra.utils.SharePrefUtils;
import com.zalvafen.smart.service.PlayControlService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Tianyi cloud: its list of pictures, videos and music opens the files of that kind under the
 * app's folder of the user's e-cloud, reached through the e-cloud setting (ecloudServerUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class TianyiCloudActivityTest {
	private CloudTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new CloudTestSupport();
		PlatformService platform = support.platform();
		long app = platform.createFolder(platform.createFolder(-11L, "我的应用").id, "米花TV").id;
		long year = platform.createFolder(app, "2024").id;
		support.addCloudFile(app, "beach.jpg", new byte[] { 1 });
		support.addCloudFile(app, "song.mp3", new byte[] { 2 });
		support.addCloudFile(app, "notes.txt", new byte[] { 3 });
		support.addCloudFile(year, "party.png", new byte[] { 4 });
		support.addCloudFile(year, "tune.mp3", new byte[] { 5 });
		support.addCloudFile(-11L, "elsewhere.jpg", new byte[] { 6 });
		SharePrefUtils.putString3("access_token", "e189-token");
	}

	@After
	public void tearDown() {
		support.stop();
	}

	@Test
	public void theCloudListsTheFolderPicturesAndMusic() throws Exception {
		assertEquals(new TreeSet<String>(java.util.Arrays.asList("beach.jpg", "party.png")), open(0));
		assertEquals(new TreeSet<String>(java.util.Arrays.asList("song.mp3", "tune.mp3")), open(2));
	}

	@Test
	public void aTapOnAPictureShowsIt() throws Exception {
		CloudContentActivity content = openList(0);
		ListView list = (ListView) content.findViewById(R.id.cloud_content_listview);
		File picture = (File) list.getItemAtPosition(1);
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		((View) row.findViewById(R.id.viewpager).getTag()).performClick();
		CloudTestSupport.waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
		Intent intent = shadowOf(content).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
		assertArrayEquals(new byte[] { (byte) (picture.name.equals("beach.jpg") ? 1 : 4) },
				Files.readAllBytes(Paths.get(intent.getStringExtra("arg0"))));
		ShowImageActivity image = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
		assertEquals(picture.name, ((TextView) image.findViewById(R.id.img_top_bar_title)).getText().toString());
	}

	/** With 更多 open under the first picture, a tap on the second picture shows that picture. */
	@Test
	public void aPictureBelowAnOpenMenuShowsItself() throws Exception {
		CloudContentActivity content = openList(0);
		ListView list = (ListView) content.findViewById(R.id.cloud_content_listview);
		View first = (View) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.viewpager).getTag();
		YuemeTestSupport.tapOn(((ViewGroup) first.findViewById(R.id.pulldown_btn).getParent()).getChildAt(1));
		File picture = (File) list.getItemAtPosition(3);
		((View) list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.viewpager).getTag()).performClick();
		CloudTestSupport.waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
		ShowImageActivity image = Robolectric.buildActivity(ShowImageActivity.class, shadowOf(content).getNextStartedActivity()).setup().get();
		assertEquals(picture.name, ((TextView) image.findViewById(R.id.img_top_bar_title)).getText().toString());
	}

	/** 更多 on a song opens its menu below it, where 投屏到电视 sends that song to the TV's play panel. */
	@Test
	public void moreOpensTheThrowToTvKey() throws Exception {
		CloudContentActivity content = openList(2);
		ListView list = (ListView) content.findViewById(R.id.cloud_content_listview);
		File song = (File) list.getItemAtPosition(1);
		View file = (View) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.viewpager).getTag();
		TextView more = (TextView) ((ViewGroup) file.findViewById(R.id.pulldown_btn).getParent()).getChildAt(1);
		assertEquals("更多", more.getText().toString());
		YuemeTestSupport.tapOn(more);
		View menu = list.getChildAt(2 - list.getFirstVisiblePosition());
		TextView toTv = (TextView) ((ViewGroup) menu.findViewById(R.id.pulldown_paly).getParent()).getChildAt(1);
		assertEquals("投屏到电视", toTv.getText().toString());
		shadowOf(content).clearStartedServices();
		YuemeTestSupport.tapOn(toTv);
		Intent service = shadowOf(content).getNextStartedService();
		assertEquals(PlayControlService.class.getName(), service.getComponent().getClassName());
		assertEquals(song.name, service.getStringExtra("filename"));
		content.finish();
	}

	/** The music list whose load failed (a token the cloud doesn't take) still takes a music-state broadcast. */
	@Test
	public void aMusicStateAfterAFailedLoadIsTaken() throws Exception {
		SharePrefUtils.putString3("access_token", "expired-token");
		CloudContentActivity content = openList(2);
		assertTrue(content.isFinishing());
		content.sendBroadcast(new Intent("change_state").putExtra("change_state", 5));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses a row of the Tianyi cloud's list and returns the names the opened list shows. */
	private static Set<String> open(int row) throws Exception {
		ListView list = (ListView) openList(row).findViewById(R.id.cloud_content_listview);
		Set<String> names = new TreeSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof File) {
				names.add(((File) list.getItemAtPosition(i)).name);
			}
		}
		return names;
	}

	/** Chooses a row of the Tianyi cloud's list and returns the list it opens, once loaded. */
	private static CloudContentActivity openList(int row) throws Exception {
		TianyiCloudActivity home = Robolectric.buildActivity(TianyiCloudActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.cloud_listview)).performItemClick(row);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CloudContentActivity.class.getName(), intent.getComponent().getClassName());
		CloudContentActivity content = Robolectric.buildActivity(CloudContentActivity.class, intent).setup().get();
		ListView list = (ListView) content.findViewById(R.id.cloud_content_listview);
		CloudTestSupport.waitFor(() -> list.getAdapter() != null || content.isFinishing());
		return content;
	}
}
