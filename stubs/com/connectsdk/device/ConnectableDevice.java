// Stand-in for Connect SDK's ConnectableDevice: a renderer and its description.
package com.connectsdk.device;

import com.connectsdk.service.config.ServiceDescription;

public class ConnectableDevice {
	private final ServiceDescription mDescription;

	public ConnectableDevice(ServiceDescription description) {
		mDescription = description;
	}

	public ServiceDescription getServiceDescription() {
		return mDescription;
	}

	public String getFriendlyName() {
		return mDescription.getFriendlyName();
	}

	public String getIpAddress() {
		return mDescription.getIpAddress();
	}
}
