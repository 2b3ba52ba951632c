package com.calvanix.views.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumActyTest {

	@Test
	public void albumOpensAtThePictureChosenAndCountsPages() {
		ArrayList<String> pictures = new ArrayList<String>(Arrays.asList("file:///a.jpg", "file:///b.jpg", "file:///c.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActy.class).putExtra("urlList", pictures)
				.putExtra("currentNum", 1).putExtra("type", "ecloud");
		AlbumActy album = Robolectric.buildActivity(AlbumActy.class, intent).setup().get();
		ViewPager pager = (ViewPager) album.findViewById(R.id.aa_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", album.titleText.getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3/3", album.titleText.getText().toString());
	}
}
