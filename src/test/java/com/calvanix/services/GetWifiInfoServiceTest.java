package com.calvanix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calvanix.CloudTestSupport;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GetWifiInfoServiceTest {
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
	public void gatewayOnTheSameWifiIsFoundAndBoundToTheFamily() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connected = ShadowWifiInfo.newInstance();
		shadowOf(connected).setSSID("ChinaNet-home");
		shadowOf(wifi).setConnectionInfo(connected);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 127 | 2 << 24;
		shadowOf(wifi).setDhcpInfo(dhcp);
		AppConfig.wifiSsid = "ChinaNet-home";
		SharePrefUtils.putBoolean3("IS_SAME_WIFI", false);
		SharePrefUtils.putString3("udpPath", "");

		ServiceController<GetWifiInfoService> service = Robolectric.buildService(GetWifiInfoService.class).create();
		assertTrue(SharePrefUtils.getBoolean("IS_SAME_WIFI", false));
		context.sendBroadcast(new Intent("search_device"));
		CloudTestSupport.waitFor(() -> support.disk.url().equals(SharePrefUtils.getString("udpPath", "")));
		assertEquals(support.familyToken, support.disk.lastSearchToken);
		CloudTestSupport.waitFor(() -> GatewayServiceFactory.get().createFamilyService(
				new Session("", support.familyToken, "app-key", "app-secret", 1800000)).getDeviceList().deviceList.size() == 1);
		assertEquals("gateway-1", SharePrefUtils.getString("bind_id", ""));
		service.destroy();
	}
}
