package com.ctc.melvetra.itv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.LocalMediaDetailActivity;
import com.ctc.melvetra.itv.activity.LocalVideoPlayActivity;
import com.ctc.melvetra.itv.activity.MiHuaConsoleActivity;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.activity.ViewPictureActivity;
import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaDetailActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** The home's 本地 pictures list the phone's pictures; a tap on one's row opens it. */
	@Test
	public void aPictureOpensFromItsRow() throws Exception {
		MovieActivityTest.Gallery gallery = Robolectric.setupContentProvider(MovieActivityTest.Gallery.class, MediaStore.AUTHORITY);
		gallery.images.addRow(new Object[] {1, 204800L, "beach", "/sdcard/DCIM/beach.jpg", "beach.jpg", "image/jpeg"});
		MovieActivity home = Robolectric.buildActivity(MovieActivity.class).setup().get();
		home.findViewById(ViewIds.tv_tv_melvetra_local).performClick();
		home.findViewById(ViewIds.tv_rl_media_imglayout).performClick();
		Intent pictures = shadowOf(home).getNextStartedActivity();
		final LocalMediaDetailActivity list = Robolectric.buildActivity(LocalMediaDetailActivity.class, pictures).setup().get();
		TvBoxTestSupport.waitFor(() -> list.findViewById(ViewIds.tv_tv_localmedia_sizeinfo) != null);
		TvBoxTestSupport.tapWord(list, "beach.jpg");
		Intent picture = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewPictureActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/beach.jpg", ((LocalImageInfo) picture.getExtras().getSerializable(C.str.localImage)).getPath());
	}

	/** A picture whose date tag holds the day alone is listed, its time shown as 未知时间. */
	@Test
	public void aPictureDatedByDayAloneIsListed() throws Exception {
		File photo = File.createTempFile("garden", ".jpg");
		photo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_DATETIME, "2014:05:01");
		exif.saveAttributes();
		MovieActivityTest.Gallery gallery = Robolectric.setupContentProvider(MovieActivityTest.Gallery.class, MediaStore.AUTHORITY);
		gallery.images.addRow(new Object[] {1, 204800L, "garden", photo.getPath(), "garden.jpg", "image/jpeg"});
		MovieActivity home = Robolectric.buildActivity(MovieActivity.class).setup().get();
		home.findViewById(ViewIds.tv_tv_melvetra_local).performClick();
		home.findViewById(ViewIds.tv_rl_media_imglayout).performClick();
		final LocalMediaDetailActivity list = Robolectric.buildActivity(LocalMediaDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TvBoxTestSupport.waitFor(() -> list.findViewById(ViewIds.tv_tv_localmedia_timeinfo) != null);
		assertEquals("未知时间", ((TextView) list.findViewById(ViewIds.tv_tv_localmedia_timeinfo)).getText().toString());
	}

	/** A phone video whose name and folder hold a '-' plays from its row: the player shows its name and opens its file. */
	@Test
	public void aVideoWithADashPlaysFromItsRow() throws Exception {
		MovieActivityTest.Gallery gallery = Robolectric.setupContentProvider(MovieActivityTest.Gallery.class, MediaStore.AUTHORITY);
		gallery.videos.addRow(new Object[] {1, 4096L, "VID-0101", null, null, "VID-0101.mp4", "video/mp4", "/sdcard/my-trip/VID-0101.mp4", 60000});
		MovieActivity home = Robolectric.buildActivity(MovieActivity.class).setup().get();
		home.findViewById(ViewIds.tv_tv_melvetra_local).performClick();
		home.findViewById(ViewIds.tv_rl_media_videolayout).performClick();
		final LocalMediaDetailActivity list = Robolectric.buildActivity(LocalMediaDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TvBoxTestSupport.waitFor(() -> list.findViewById(ViewIds.tv_tv_localmedia_sizeinfo) != null);
		TvBoxTestSupport.tapWord(list, "VID-0101.mp4");
		LocalVideoPlayActivity player = Robolectric.buildActivity(LocalVideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("VID-0101.mp4", ((TextView) player.findViewById(ViewIds.tv_title_text)).getText().toString());
		assertEquals("/sdcard/my-trip/VID-0101.mp4", shadowOf((VideoView) player.findViewById(R.id.tv_vv_video)).getVideoPath());
	}

	/** A phone video pushed from the home's 本地 videos: on the console 下一首 and 上一首 push its neighbours, and at the ends a tip shows. */
	@Test
	public void theConsoleStepsThroughThePushedVideos() throws Exception {
		MovieActivityTest.Gallery gallery = Robolectric.setupContentProvider(MovieActivityTest.Gallery.class, MediaStore.AUTHORITY);
		String[] paths = {"/sdcard/DCIM/party.mp4", "/sdcard/DCIM/beach.mp4"};
		gallery.videos.addRow(new Object[] {2, 4096L, "party", null, null, "party.mp4", "video/mp4", paths[0], 60000});
		gallery.videos.addRow(new Object[] {1, 4096L, "beach", null, null, "beach.mp4", "video/mp4", paths[1], 60000});
		AppData.stbId = ItvServers.BOX_ID;
		TvBoxTestSupport.joinWifi("192.168.1.5");
		ItvData.currentVideoIndex = -1;
		ActivityController<MovieActivity> home = Robolectric.buildActivity(MovieActivity.class).setup();
		home.get().findViewById(ViewIds.tv_tv_melvetra_local).performClick();
		home.get().findViewById(ViewIds.tv_rl_media_videolayout).performClick();
		ActivityController<LocalMediaDetailActivity> list = Robolectric.buildActivity(LocalMediaDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
		TvBoxTestSupport.waitFor(() -> list.get().findViewById(ViewIds.tv_tv_localmedia_sizeinfo) != null);
		TvBoxTestSupport.tapWord(list.get(), "推送到电视");
		ActivityController<MiHuaConsoleActivity> console = Robolectric.buildActivity(MiHuaConsoleActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
		TextView tip = (TextView) console.get().findViewById(R.id.tv_tv_intodetail_tip);
		int[] steps = {0, 1, 1, 0, 0};
		String[] keys = {null, "下一首", "下一首", "上一首", "上一首"};
		String[] tips = {null, null, "已播放到最后一个视频", null, "已播放到第一个视频"};
		for (int i = 0; i < steps.length; i++) {
			final int at = steps[i];
			if (keys[i] != null) TvBoxTestSupport.tapWord(console.get(), keys[i]);
			TvBoxTestSupport.waitFor(() -> ItvData.currentVideoIndex == at && servers.playingUri.endsWith(Uri.encode(paths[at])));
			if (tips[i] != null) assertEquals(tips[i], tip.isShown() ? tip.getText().toString() : "");
		}
		console.pause().stop().destroy();
		list.pause().stop().destroy();
		home.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
