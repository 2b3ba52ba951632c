package com.cn21.sdk.ecloud.netapi;

import static org.junit.Assert.assertEquals;

import homegateway.disk.GatewayDisk;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {
	private GatewayDisk disk;
	private File root;

	@Before
	public void setUp() throws Exception {
		root = Files.createTempDirectory("gateway").toFile();
		new File(root, "usb1").mkdirs();
		disk = new GatewayDisk(root, "127.0.0.2", "gateway-1", "YOUR_GATEWAY_SIGN_KEY");
		disk.start();
	}

	@After
	public void tearDown() {
		disk.stop();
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
