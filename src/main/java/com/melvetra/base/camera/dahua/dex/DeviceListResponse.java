/*
 * Wraps a raw DeviceList result; DHResponse reads its DeviceList$Response data field.
 */
package com.melvetra.base.camera.dahua.dex;

public class DeviceListResponse extends BaseResponse{

	public DeviceListResponse(Object object) {
		super(object);
	}

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.DeviceList";
	}
}
