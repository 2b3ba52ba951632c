/*
 * Posts a device rule ID with changeTime and changeType "1" to the URL in
 * SessionStore.deviceRuleIdUrl; it inherits toRuleJson but does not call it.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交设备规则ID
 * 
 */
public class DeviceRuleIdRequest extends ControlRequestBase {
	final String changeType = "1";
	int deviceRuleId = -1;
	String changeTime;

	public DeviceRuleIdRequest(int deviceRuleId, String changeTime) {
		super();
		type = TypePost;
		this.deviceRuleId = deviceRuleId;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.deviceRuleIdUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// -1 marks no rule ID: no own pairs are added, and the POST carries only the common
		// fields.
		if (deviceRuleId == -1) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("deviceRuleId", deviceRuleId + ""));
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
