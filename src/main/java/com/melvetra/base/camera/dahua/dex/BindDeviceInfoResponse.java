/*
 * Wraps a raw BindDeviceInfo result, so DHResponse loads BindDeviceInfo$Response and
 * BindDeviceInfo$ResponseData.
 */
package com.melvetra.base.camera.dahua.dex;

public class BindDeviceInfoResponse extends BaseResponse{

	public BindDeviceInfoResponse(Object object) {
		super(object);
	}

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.BindDeviceInfo";
	}
}
