package com.calvanix.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.CloudTestSupport;
import com.calvanix.db.CloudDownloadDbHelper;
import com.calvanix.db.HomeUpLoadDbHelper;
import com.calvanix.db.UploadDbHelper;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.ctc.itv.melvetra.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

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

	@Test
	public void phoneFilePickedIsUploadedToTheCloudSpace() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "holiday.jpg").toPath(), "picture".getBytes("UTF-8"));
		final CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		final ListView folders = (ListView) home.findViewById(R.id.space_folders);
		CloudTestSupport.waitFor(() -> folders.getAdapter() != null);

		uploadFromPhone(home, "holiday.jpg");

		final PlatformService platform = support.platform();
		CloudTestSupport.waitFor(() -> UploadDbHelper.getInstance(home).list(true).size() == 1);
		assertEquals("holiday.jpg", platform.listFiles(-11L, 0, 0, -1, 0, null, null, 1, 20).fileList.fileList.get(0).name);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_transfer).getVisibility());
	}

	@Test
	public void cloudFileChosenIsDownloadedToThePhone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		support.addCloudFile("a.jpg", "picture".getBytes("UTF-8"));
		CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		final ListView files = (ListView) home.findViewById(R.id.space_files);
		CloudTestSupport.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);

		home.findViewById(R.id.Storage_choose).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_menu).getVisibility());
		GridView cells = (GridView) files.getAdapter().getView(0, null, files).findViewById(R.id.home_grid_view);
		((CheckBox) cells.getAdapter().getView(0, null, cells).findViewById(R.id.home_base_select)).setChecked(true);
		((RadioButton) home.findViewById(R.id.home_download)).setChecked(true);
		Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
		DownloadFileActy target = Robolectric.buildActivity(DownloadFileActy.class, choose).setup().get();
		target.findViewById(R.id.download_btn).performClick();
		shadowOf(home).receiveResult(choose, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());

		final File downloaded = new File(Environment.getExternalStorageDirectory(), "a.jpg");
		CloudTestSupport.waitFor(() -> downloaded.length() == 7);
		assertEquals("picture", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
		CloudTestSupport.waitFor(() -> CloudDownloadDbHelper.getInstance(home).list(true).size() == 1);
	}

	@Test
	public void downloadTargetsNewFolderKeyGoesWithItsWordOnTheGatewaySide() throws Exception {
		DownloadFileActy target = Robolectric.buildActivity(DownloadFileActy.class, new Intent().putExtra("type", "ecloud")).setup().get();
		View key = target.findViewById(R.id.right_icon);
		TextView word = (TextView) ((ViewGroup) key.getParent()).getChildAt(1);
		assertEquals("新建文件夹", word.getText().toString());
		layOut(target);
		assertTrue(word.getWidth() > 0);
		assertEquals(key.getWidth(), word.getWidth());

		// The gateway side makes no folder here: its key goes, and its word with it.
		target.titleTextAction(null);
		target.findViewById(R.id.poptitle).performClick();
		assertEquals("家庭存储", ((TextView) target.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, key.getVisibility());
		layOut(target);
		assertEquals(0, word.getWidth());
		// the gateway's disk list, asked for by the switch, has come in
		CloudTestSupport.waitFor(() -> ((ListView) target.findViewById(R.id.download_list)).getAdapter().getCount() == 1);
	}

	private static void layOut(android.app.Activity screen) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	@Test
	public void phoneFilePickedIsUploadedToTheHomeStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "song.mp3").toPath(), "music".getBytes("UTF-8"));
		final CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		home.toggleStorageMode();
		CloudTestSupport.waitFor(() -> home.homeSpaceFragment.isResumed());
		final ListView disks = (ListView) home.findViewById(R.id.space_folders);
		CloudTestSupport.waitFor(() -> disks.getAdapter() != null && disks.getAdapter().getCount() == 1);
		disks.performItemClick(null, 0, 0);
		CloudTestSupport.waitFor(() -> "/usb1".equals(((TextView) home.findViewById(R.id.space_path)).getText().toString()));

		uploadFromPhone(home, "song.mp3");

		final File onDisk = new File(support.diskRoot, "usb1/song.mp3");
		CloudTestSupport.waitFor(() -> onDisk.length() == 5);
		CloudTestSupport.waitFor(() -> HomeUpLoadDbHelper.getInstance(home).list(true).size() == 1);
	}

	@Test
	public void homeStorageUploadAtTheDiskListAsksForALocation() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "song.mp3").toPath(), "music".getBytes("UTF-8"));
		final CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		home.toggleStorageMode();
		CloudTestSupport.waitFor(() -> home.homeSpaceFragment.isResumed());
		home.findViewById(R.id.tv_upload).performClick();
		CloudSpaceActy picker = Robolectric.buildActivity(CloudSpaceActy.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		ListView phoneFiles = (ListView) picker.findViewById(R.id.list_file_father);
		for (int i = 0; i < phoneFiles.getAdapter().getCount(); i++) {
			if (((File) phoneFiles.getAdapter().getItem(i)).getName().equals("song.mp3")) {
				phoneFiles.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.shangchuan_btn).performClick();
		assertFalse(picker.isFinishing());
		assertEquals("请选择上传位置", ShadowToast.getTextOfLatestToast());
	}

	/** Taps upload, picks the phone file in the picker, saves, and hands the picker's answer back. */
	private void uploadFromPhone(CalvaNixActy home, String name) {
		home.findViewById(R.id.tv_upload).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		CloudSpaceActy picker = Robolectric.buildActivity(CloudSpaceActy.class, pick).setup().get();
		ListView phoneFiles = (ListView) picker.findViewById(R.id.list_file_father);
		for (int i = 0; i < phoneFiles.getAdapter().getCount(); i++) {
			if (((File) phoneFiles.getAdapter().getItem(i)).getName().equals(name)) {
				phoneFiles.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.shangchuan_btn).performClick();
		assertEquals(51, shadowOf(picker).getResultCode());
		shadowOf(home).receiveResult(pick, 51, shadowOf(picker).getResultIntent());
	}
}
