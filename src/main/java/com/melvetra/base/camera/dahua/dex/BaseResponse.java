/*
 * Concrete DHResponse over the SDK client BaseResponse class; subclasses swap in the name of a
 * specific API bean.
 */
package com.melvetra.base.camera.dahua.dex;

public class BaseResponse extends DHResponse{

	public BaseResponse(Object object) {
		super(object);
	}

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.client.BaseResponse";
	}

}
