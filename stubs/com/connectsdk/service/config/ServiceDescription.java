// Stand-in for Connect SDK's ServiceDescription: a renderer found on the network, with what it plays.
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

	/** The renderer's state, which every DLNAService on it shares: the media it holds and whether it plays. */
	public volatile String mediaUrl;
	public volatile boolean playing;
	public volatile long position;
}
