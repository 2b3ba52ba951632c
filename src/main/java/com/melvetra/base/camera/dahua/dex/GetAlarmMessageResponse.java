/*
 * Wraps a raw GetAlarmMessage result; DHResponse reads its GetAlarmMessage$Response data field.
 */
package com.melvetra.base.camera.dahua.dex;

public class GetAlarmMessageResponse extends BaseResponse{

	public GetAlarmMessageResponse(Object object) {
		super(object);
	}

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.GetAlarmMessage";
	}
}
