/*
 * Request wrapper for the SDK GetAlarmMessage bean; BaseRequest does the work.
 */
package com.melvetra.base.camera.dahua.dex;

public class GetAlarmMessage extends BaseRequest{

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.GetAlarmMessage";
	}

}
