package com.calvanix.services;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calvanix.CloudTestSupport;
import com.calvanix.items.TransferHomeBean;
import com.cn21.sdk.gateway.netapi.impl.GatewayServiceAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HomeUploadToCloudServiceTest {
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
	public void gatewayUploadTasksAreBroadcastWhileTheServiceRuns() throws Exception {
		Files.write(new File(support.diskRoot, "usb1/film.mp4").toPath(), "movie".getBytes("UTF-8"));
		new GatewayServiceAgent(support.disk.url()).createUploadFileTask(10, "/usb1/film.mp4", -11, "film.mp4", support.familyToken);
		final List<TransferHomeBean> tasks = new ArrayList<TransferHomeBean>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			@SuppressWarnings("unchecked")
			public void onReceive(Context context, Intent intent) {
				tasks.clear();
				tasks.addAll((List<TransferHomeBean>) intent.getSerializableExtra("fileList"));
			}
		}, new IntentFilter("UPLOAD_FILE_LIST"), Context.RECEIVER_NOT_EXPORTED);

		ServiceController<HomeUploadToCloudService> service = Robolectric.buildService(HomeUploadToCloudService.class).create().startCommand(0, 1);
		CloudTestSupport.waitFor(() -> tasks.size() == 1);
		assertEquals("film.mp4", tasks.get(0).getName());
		assertEquals(5, tasks.get(0).getSize());
		service.destroy();
	}

	@Test
	public void theLastTaskGoneIsBroadcastAsAnEmptyList() throws Exception {
		Files.write(new File(support.diskRoot, "usb1/film.mp4").toPath(), "movie".getBytes("UTF-8"));
		GatewayServiceAgent gateway = new GatewayServiceAgent(support.disk.url());
		gateway.createUploadFileTask(10, "/usb1/film.mp4", -11, "film.mp4", support.familyToken);
		final List<List<TransferHomeBean>> lists = new ArrayList<List<TransferHomeBean>>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			@SuppressWarnings("unchecked")
			public void onReceive(Context context, Intent intent) {
				lists.add((List<TransferHomeBean>) intent.getSerializableExtra("fileList"));
			}
		};
		RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter("UPLOAD_FILE_LIST"), Context.RECEIVER_NOT_EXPORTED);

		ServiceController<HomeUploadToCloudService> service = Robolectric.buildService(HomeUploadToCloudService.class).create().startCommand(0, 1);
		CloudTestSupport.waitFor(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 1);
		gateway.delUploadFileTask(12, "/usb1/film.mp4", support.familyToken);
		CloudTestSupport.waitFor(() -> lists.get(lists.size() - 1).isEmpty());
		service.destroy();
		RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
	}
}
