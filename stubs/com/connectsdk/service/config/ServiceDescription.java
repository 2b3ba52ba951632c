// Stand-in for Connect SDK's ServiceDescription: a renderer found on the network.
package com.connectsdk.service.config;

public class ServiceDescription {
	private final String mIpAddress;
	private final String mFriendlyName;

	public ServiceDescription(String ipAddress, String friendlyName) {
		mIpAddress = ipAddress;
		mFriendlyName = friendlyName;
	}

	public String getIpAddress() {
		return mIpAddress;
	}

	public String getFriendlyName() {
		return mFriendlyName;
	}
}
