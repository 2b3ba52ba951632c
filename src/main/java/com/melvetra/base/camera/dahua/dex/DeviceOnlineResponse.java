/*
 * Wraps a raw DeviceOnline result; DHResponse reads its DeviceOnline$Response data field.
 */
package com.melvetra.base.camera.dahua.dex;

public class DeviceOnlineResponse extends BaseResponse{

	public DeviceOnlineResponse(Object object) {
		super(object);
	}

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.DeviceOnline";
	}
}
