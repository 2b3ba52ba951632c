package com.calvanix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.melvetra.utils.SharePrefUtils;

import ecloud.server.ECloudServer;
import homegateway.disk.GatewayDisk;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the family-cloud tests share: the e-cloud stand-in with a family space, the home gateway's
 * disk stand-in on 127.0.0.2 with a disk usb1, and the settings the family-cloud screens read
 * (family token, the gateway's address, the phone on the gateway's Wi-Fi).
 */
public final class CloudTestSupport {
	public final ECloudServer cloud = new ECloudServer();
	public final File diskRoot;
	public final GatewayDisk disk;
	public final String familyToken;

	public CloudTestSupport() throws Exception {
		cloud.start();
		cloud.addUser("e189-token", "13300000000");
		familyToken = cloud.signIn("13300000000");
		diskRoot = Files.createTempDirectory("gateway").toFile();
		new File(diskRoot, "usb1").mkdirs();
		disk = new GatewayDisk(diskRoot, "127.0.0.2", "gateway-1", "YOUR_GATEWAY_SIGN_KEY");
		disk.start();
		SharePrefUtils.putString3("eCloudtoken", familyToken);
		SharePrefUtils.putString3("udpPath", disk.url());
		SharePrefUtils.putBoolean3("IS_SAME_WIFI", true);
	}

	/** The family space as the screens reach it. */
	public PlatformService platform() {
		return ECloudServiceFactory.get().createPlatformService(new Session("", familyToken, "app-key", "app-secret", 1800000));
	}

	/** Uploads a file to the family space's root, as a member's phone would; returns its id. */
	public long addCloudFile(String name, byte[] data) throws Exception {
		return addCloudFile(-11L, name, data);
	}

	/** Uploads a file to a folder of the family space; returns its id. */
	public long addCloudFile(long folderId, String name, byte[] data) throws Exception {
		File local = File.createTempFile("cloud", ".bin");
		Files.write(local.toPath(), data);
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			md5.append(String.format("%02x", b & 0xff));
		}
		return ECloudServiceFactory.get().createUploadService(new Session("", familyToken, "app-key", "app-secret", 1800000))
				.uploadFile(name, local, md5.toString(), folderId, null, 0, null).id;
	}

	public void stop() {
		disk.stop();
		cloud.stop();
	}

	/** Runs the main thread's work until the condition holds (ten seconds at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
