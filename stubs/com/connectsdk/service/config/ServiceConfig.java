// Stand-in for Connect SDK's ServiceConfig of a renderer.
package com.connectsdk.service.config;

public class ServiceConfig {
	private final ServiceDescription mDescription;

	public ServiceConfig(ServiceDescription description) {
		mDescription = description;
	}

	public String getServiceUUID() {
		return mDescription == null ? null : mDescription.getIpAddress();
	}
}
