package com.calvanix.views.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.CloudTestSupport;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.ctc.itv.melvetra.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalvaNixActyTest {
	private CloudTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new CloudTestSupport();
	}

	@After
	public void tearDown() {
		support.stop();
	}

	@Test
	public void cloudSpaceThenHomeStorageAreListed() throws Exception {
		PlatformService platform = support.platform();
		platform.createFolder(platform.getFolderInfo((String) null).id, "photos");
		new File(support.diskRoot, "usb1/movies").mkdirs();

		final CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		final ListView folders = (ListView) home.findViewById(R.id.space_folders);
		CloudTestSupport.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
		assertEquals("photos", ((TextView) folders.getAdapter().getView(0, null, folders).findViewById(R.id.fileName)).getText().toString());

		home.findViewById(R.id.spin).performClick();
		home.findViewById(R.id.poptitle).performClick();
		CloudTestSupport.waitFor(() -> "家庭存储".equals(home.titleText.getText().toString()));
		final ListView disks = (ListView) home.findViewById(R.id.space_folders);
		CloudTestSupport.waitFor(() -> disks.getAdapter() != null && disks.getAdapter().getCount() == 1);
		disks.performItemClick(null, 0, 0);
		CloudTestSupport.waitFor(() -> "/usb1".equals(((TextView) home.findViewById(R.id.space_path)).getText().toString()));
		assertEquals(View.VISIBLE, home.backText.getVisibility());
	}
}
