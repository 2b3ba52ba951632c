// Stand-in for Cling's Device: a UPnP device found on the network, by its identity and name.
package org.fourthline.cling.model.meta;

public class Device {
	protected final String identity;
	protected final String friendlyName;

	public Device(String identity, String friendlyName) {
		this.identity = identity;
		this.friendlyName = friendlyName;
	}

	public String getIdentity() {
		return identity;
	}

	public String getDisplayString() {
		return friendlyName;
	}
}
