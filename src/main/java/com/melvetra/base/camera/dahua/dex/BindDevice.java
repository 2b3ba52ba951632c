/*
 * Request wrapper for the SDK BindDevice bean; BaseRequest does the work.
 */
package com.melvetra.base.camera.dahua.dex;

public class BindDevice extends BaseRequest{

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.BindDevice";
	}

}
