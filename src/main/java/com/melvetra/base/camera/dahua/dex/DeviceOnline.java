/*
 * Request wrapper for the SDK DeviceOnline bean; BaseRequest does the work.
 */
package com.melvetra.base.camera.dahua.dex;

public class DeviceOnline extends BaseRequest{

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.DeviceOnline";
	}

}
