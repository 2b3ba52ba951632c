package com.calvanix.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.CloudTestSupport;
import com.calvanix.services.SearchDLNADeviceService;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.config.ServiceDescription;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ProgressDialogUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DLNANewPushTest {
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
	public void cloudVideoIsPushedToTheRendererChosen() throws Exception {
		long video = support.addCloudFile("film.mp4", "movie".getBytes("UTF-8"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ServiceController<SearchDLNADeviceService> search = Robolectric.buildService(SearchDLNADeviceService.class).create();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLNANewPush.class).putExtra("isEcloud", true)
				.putExtra("fileType", 3).putExtra("path", video).putExtra("fileName", "film.mp4");
		ActivityController<DLNANewPush> controller = Robolectric.buildActivity(DLNANewPush.class, intent).setup();
		ServiceDescription tv = new ServiceDescription("127.0.0.3", "living room TV");
		DiscoveryManager.getInstance().onDeviceFound(new ConnectableDevice(tv));
		final ListView renderers = (ListView) controller.get().findViewById(R.id.deviceList);
		CloudTestSupport.waitFor(() -> renderers.getAdapter().getCount() == 1 && !ProgressDialogUtils.isShowing());
		assertEquals("00:01:00", ((TextView) controller.get().findViewById(R.id.durtime)).getText().toString());
		renderers.performItemClick(null, 0, 0);
		assertTrue(tv.playing);
		assertTrue(tv.mediaUrl.startsWith(support.cloud.url() + "/download?"));
		assertTrue(tv.mediaUrl.endsWith("fileId=" + video));

		controller.get().findViewById(R.id.play).performClick();
		assertFalse(tv.playing);
		controller.destroy();
		search.destroy();
		assertEquals(null, tv.mediaUrl);
	}

	@Test
	public void severalCloudVideosArePushedToEachRendererChosen() throws Exception {
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(String.valueOf(support.addCloudFile("a.mp4", "movie".getBytes("UTF-8"))));
		ids.add(String.valueOf(support.addCloudFile("b.mp4", "movie".getBytes("UTF-8"))));
		ServiceController<SearchDLNADeviceService> search = Robolectric.buildService(SearchDLNADeviceService.class).create();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLNANewPush.class).putExtra("isEcloud", true)
				.putExtra("fileType", 3).putStringArrayListExtra("selectId", ids).putExtra("fileName", "a.mp4");
		ActivityController<DLNANewPush> controller = Robolectric.buildActivity(DLNANewPush.class, intent).setup();
		DiscoveryManager.getInstance().onDeviceFound(new ConnectableDevice(new ServiceDescription("127.0.0.3", "living room TV")));
		DiscoveryManager.getInstance().onDeviceFound(new ConnectableDevice(new ServiceDescription("127.0.0.4", "bedroom TV")));
		final ListView renderers = (ListView) controller.get().findViewById(R.id.deviceList);
		CloudTestSupport.waitFor(() -> renderers.getAdapter().getCount() == 2 && !ProgressDialogUtils.isShowing());

		for (int i = 0; i < 2; i++) {
			final ServiceDescription tv = ((ConnectableDevice) renderers.getAdapter().getItem(i)).getServiceDescription();
			renderers.performItemClick(null, i, i);
			CloudTestSupport.waitFor(() -> tv.mediaUrl != null);
			// the next push waits for the first push's five seconds
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		controller.destroy();
		search.destroy();
	}
}
