/*
 * Wraps a raw CheckDeviceBindOrNot result; DHResponse derives the $Response and $ResponseData
 * class names from it.
 */
package com.melvetra.base.camera.dahua.dex;

public class CheckDeviceBindOrNotResponse extends BaseResponse{

	public CheckDeviceBindOrNotResponse(Object object) {
		super(object);
	}

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.CheckDeviceBindOrNot";
	}
}
