/*
 * Request wrapper for the SDK CheckDeviceBindOrNot bean; BaseRequest does the work.
 */
package com.melvetra.base.camera.dahua.dex;

public class CheckDeviceBindOrNot extends BaseRequest{

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.CheckDeviceBindOrNot";
	}

}
