/*
 * Request wrapper for the SDK DeviceList bean; BaseRequest does the work.
 */
package com.melvetra.base.camera.dahua.dex;

public class DeviceList extends BaseRequest{

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.DeviceList";
	}

}
