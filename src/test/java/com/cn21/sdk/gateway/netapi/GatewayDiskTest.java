package com.cn21.sdk.gateway.netapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PluginService;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.impl.GatewayDownloadServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.GatewayServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.GatewayUploadServiceAgent;

import homegateway.disk.GatewayDisk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GatewayDiskTest {
	private static final String SIGN_KEY = "YOUR_GATEWAY_SIGN_KEY";
	private GatewayDisk disk;
	private File root;

	@Before
	public void setUp() throws Exception {
		root = Files.createTempDirectory("gateway").toFile();
		new File(root, "usb1").mkdirs();
		disk = new GatewayDisk(root, "127.0.0.2", "gateway-1", SIGN_KEY);
		disk.start();
	}

	@After
	public void tearDown() {
		disk.stop();
	}

	@Test
	public void searchFindsTheGatewayByUdp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 127 | 2 << 24;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		final DeviceInfo[] found = new DeviceInfo[1];
		GatewayServiceFactory.get().createGatewayService(null).searchDevice(context, "21cn-family-token", new CallBack<DeviceInfo>() {
			public void onPreExecute() {
			}

			public void onPostExecute(DeviceInfo result) {
				found[0] = result;
			}

			public void onError(Exception exception) {
			}
		});
		for (int i = 0; i < 100 && found[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(found[0]);
		assertEquals("gateway-1", found[0].deviceId);
		assertEquals(disk.url(), found[0].serverHost);
		assertEquals("family-token", disk.lastSearchToken);
	}

	@Test
	public void diskFilesFoldersAndTransfers() throws Exception {
		GatewayService gateway = new GatewayServiceAgent(disk.url());
		gateway.createGatewayFolder(5, "/usb1", "music");
		gateway.createGatewayFolder(5, "/usb1", "video");
		byte[] data = "song".getBytes("UTF-8");
		File local = File.createTempFile("song", ".mp3");
		Files.write(local.toPath(), data);
		String path = new GatewayUploadServiceAgent(disk.url()).uploadFile("/usb1/music", local, "md5", null, null);
		gateway.renameGatewayFile(3, path, "b.mp3");
		gateway.copyGatewayFile(9, "/usb1/music/b.mp3", "/usb1/video");
		gateway.moveGatewayFile(7, "/usb1/video/b.mp3", "/usb1");
		LocalFileList list = gateway.getGatewayFileList(2, "/usb1/music", null, null);
		assertEquals(1, list.currentcount);
		assertEquals("b.mp3", list.items.get(0).fileName);
		assertEquals(3, gateway.getGatewayFileList(2, "/usb1", null, null).currentcount);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GatewayDownloadServiceAgent(disk.url()).download("/usb1/music/b.mp3", 0, 0, out, null);
		assertArrayEquals(data, out.toByteArray());
		assertTrue(gateway.getGatewayExternalStorage(8, "/usb1").totalspace > 0);

		gateway.createUploadFileTask(10, "/usb1/music/b.mp3", -11, "b.mp3", "token");
		gateway.pauseUploadFileTask(11, "/usb1/music/b.mp3", "token");
		assertEquals(1, gateway.getUploadFileList(14, "token").items.get(0).state);
		gateway.delUploadFileTask(12, "/usb1/music/b.mp3", "token");
		assertEquals(0, gateway.getUploadFileList(14, "token").currentcount);
		gateway.setDownloadFileDirpath(24, "/usb1/music");
		assertEquals("/usb1/music", gateway.getDownloadFileDirpath(25));
		gateway.delGatewayFile(6, "/usb1/music");
		assertEquals(2, gateway.getGatewayFileList(2, "/usb1", null, null).currentcount);
	}

	@Test
	public void anUploadTheGatewayCannotStoreIsAFailure() throws Exception {
		Files.write(new File(root, "usb1/notes").toPath(), "a file, not a folder".getBytes("UTF-8"));
		File local = File.createTempFile("song", ".mp3");
		Files.write(local.toPath(), "song".getBytes("UTF-8"));
		try {
			String path = new GatewayUploadServiceAgent(disk.url()).uploadFile("/usb1/notes", local, "a.mp3", "md5", null);
			fail("upload reported as stored at " + path);
		} catch (IOException expected) {
		}
	}

	@Test
	public void requestsSignedWithAnotherKeyAreRefused() throws Exception {
		disk.stop();
		disk = new GatewayDisk(root, "127.0.0.2", "gateway-1", "another-key");
		disk.start();
		try {
			new GatewayServiceAgent(disk.url()).getGatewayFileList(2, "/usb1", null, null);
			fail("request with a wrong signature accepted");
		} catch (GatewayResponseException e) {
			assertEquals("RequestError", e.getMessage());
		}
	}

	@Test
	public void pluginSideWorksTheGatewayDisk() throws Exception {
		PluginService plugin = ECloudServiceFactory.get().createPluginService(disk.url());
		plugin.createGatewayFolder(5, "/usb1", "music");
		Files.write(new File(root, "usb1/music/a.mp3").toPath(), "song".getBytes("UTF-8"));
		plugin.renameGatewayFile(3, "/usb1/music/a.mp3", "b.mp3");
		assertEquals("b.mp3", plugin.getGatewayFileList(2, "/usb1/music", null, null).items.get(0).fileName);

		plugin.createUploadFileTask(10, "/usb1/music/b.mp3", -11, "b.mp3", "token");
		plugin.pauseUploadFileTask(11, "/usb1/music/b.mp3", "token");
		assertEquals(1, plugin.getUploadFileList(14, "token").items.get(0).state);
		plugin.delUploadFileTask(12, "/usb1/music/b.mp3", "token");
		assertEquals(0, plugin.getUploadFileList(14, "token").currentcount);
	}
}
