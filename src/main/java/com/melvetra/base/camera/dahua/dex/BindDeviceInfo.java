/*
 * Request wrapper for the SDK BindDeviceInfo bean; BaseRequest does the work.
 */
package com.melvetra.base.camera.dahua.dex;

public class BindDeviceInfo extends BaseRequest{

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.BindDeviceInfo";
	}

}
