package com.ctc.melvetra.itv;

import android.content.Intent;
import android.provider.MediaStore;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.LocalMediaDetailActivity;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.activity.ViewPictureActivity;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
