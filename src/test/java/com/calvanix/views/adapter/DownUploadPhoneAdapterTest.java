package com.calvanix.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calvanix.CloudTestSupport;
import com.calvanix.db.HomeDownloadDbHelper;
import com.calvanix.items.TransferHomeBean;
import com.calvanix.views.activity.CalvaNixActy;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.impl.GatewayServiceAgent;
import com.ctc.itv.melvetra.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownUploadPhoneAdapterTest {
	private CloudTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new CloudTestSupport();
	}

	@After
	public void tearDown() {
		support.stop();
	}

	/** The start key of a running home upload pauses it on the gateway, and a second tap resumes it. */
	@Test
	public void theStartKeyPausesAndResumesAHomeUpload() throws Exception {
		Files.write(new File(support.diskRoot, "usb1/film.mp4").toPath(), "movie".getBytes("UTF-8"));
		final GatewayService gateway = new GatewayServiceAgent(support.disk.url());
		gateway.createUploadFileTask(10, "/usb1/film.mp4", -11, "film.mp4", support.familyToken);
		TransferHomeBean upload = new TransferHomeBean();
		upload.setName("film.mp4");
		upload.setPath(new File(support.diskRoot, "usb1/film.mp4").getPath());
		upload.setTaskId("/usb1/film.mp4");
		upload.setState(0);
		List<TransferHomeBean> uploads = new ArrayList<TransferHomeBean>();
		uploads.add(upload);
		Context context = RuntimeEnvironment.getApplication();
		DownUploadPhoneAdapter adapter = new DownUploadPhoneAdapter(context, null, uploads, "upload");

		View row = adapter.getView(0, null, new FrameLayout(context));
		row.findViewById(R.id.start_action).performClick();
		CloudTestSupport.waitFor(() -> gateway.getUploadFileList(14, support.familyToken).items.get(0).state == 1);

		row = adapter.getView(0, row, new FrameLayout(context));
		row.findViewById(R.id.start_action).performClick();
		CloudTestSupport.waitFor(() -> gateway.getUploadFileList(14, support.familyToken).items.get(0).state == 0);
	}

	/** The start key of a paused home download resumes it onto the part the phone already has, and the saved file is whole. */
	@Test
	public void theStartKeyResumesAPausedHomeDownloadOntoItsPartialFile() throws Exception {
		byte[] film = new byte[1000];
		for (int i = 0; i < film.length; i++) {
			film[i] = (byte) i;
		}
		Files.write(new File(support.diskRoot, "usb1/film.mp4").toPath(), film);
		File phone = Files.createTempDirectory("phone").toFile();
		final File saved = new File(phone, "film.mp4");
		// paused after 378 bytes; the record keeps the whole percent, 37
		Files.write(saved.toPath(), Arrays.copyOf(film, 378));
		TransferHomeBean paused = new TransferHomeBean();
		paused.setName("film.mp4");
		paused.setSize(film.length);
		paused.setTaskId("/usb1/film.mp4");
		paused.setLocalPath(phone.getPath());
		paused.setSource("home");
		paused.setProgress(37);
		paused.setState(1);
		final CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		final HomeDownloadDbHelper records = HomeDownloadDbHelper.getInstance(home);
		records.add(paused);
		home.findViewById(R.id.spin).performClick();
		home.findViewById(R.id.poptitle).performClick();
		CloudTestSupport.waitFor(() -> home.homeSpaceFragment != null);
		DownUploadPhoneAdapter adapter = new DownUploadPhoneAdapter(home, null, Arrays.asList(paused), "download");

		View row = adapter.getView(0, null, new FrameLayout(home));
		row.findViewById(R.id.start_action).performClick();
		CloudTestSupport.waitFor(() -> records.list(true).stream().anyMatch(done -> "/usb1/film.mp4".equals(done.getTaskId())));
		assertArrayEquals(film, Files.readAllBytes(saved.toPath()));
	}

	/** The start key of a paused download whose folder on the phone is gone says so and leaves the row paused. */
	@Test
	public void theStartKeyOfADownloadThatCannotBeSavedLeavesItPaused() throws Exception {
		File gone = new File(Files.createTempDirectory("phone").toFile(), "removed");
		TransferHomeBean paused = new TransferHomeBean();
		paused.setName("film.mp4");
		paused.setSize(1000);
		paused.setTaskId("/usb1/film.mp4");
		paused.setLocalPath(gone.getPath());
		paused.setSource("home");
		paused.setProgress(37);
		paused.setState(1);
		final CalvaNixActy home = Robolectric.buildActivity(CalvaNixActy.class).setup().get();
		home.findViewById(R.id.spin).performClick();
		home.findViewById(R.id.poptitle).performClick();
		CloudTestSupport.waitFor(() -> home.homeSpaceFragment != null);
		DownUploadPhoneAdapter adapter = new DownUploadPhoneAdapter(home, null, Arrays.asList(paused), "download");

		View row = adapter.getView(0, null, new FrameLayout(home));
		row.findViewById(R.id.start_action).performClick();
		assertEquals("无法写入 " + new File(gone, "film.mp4").getPath(), ShadowToast.getTextOfLatestToast());
		assertEquals(1, paused.getState());
		assertFalse(gone.exists());
	}
}
