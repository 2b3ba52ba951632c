package com.calvanix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SearchDLNADeviceServiceTest {

	@Test
	public void renderersFoundReachTheListenerUntilTheServiceStops() {
		ServiceController<SearchDLNADeviceService> service = Robolectric.buildService(SearchDLNADeviceService.class).create();
		final List<String> names = new ArrayList<String>();
		SearchDLNADeviceService.setListener(new SearchDLNADeviceService.DeviceListCallback() {
			public void onDevicesChanged(List<ConnectableDevice> devices) {
				names.clear();
				for (ConnectableDevice device : devices) {
					names.add(device.getFriendlyName());
				}
			}
		});
		DiscoveryManager discovery = DiscoveryManager.getInstance();
		ConnectableDevice tv = new ConnectableDevice(new ServiceDescription("127.0.0.1", "living room TV"));
		discovery.onDeviceFound(tv);
		assertEquals("living room TV", names.get(0));
		discovery.onDeviceLost(tv);
		assertEquals(0, names.size());

		service.destroy();
		assertFalse(discovery.isStarted());
	}
}
