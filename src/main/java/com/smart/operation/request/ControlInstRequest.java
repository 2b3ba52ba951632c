/*
 * Posts a stored control record as rule JSON in ruleFile, with its device_url_id as deviceInstId,
 * the caller's changeTime and changeType "1", to the URL in SessionStore.controlInstUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalControlModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交规则内容及设备实例ID
 * 
 */
public class ControlInstRequest extends ControlRequestBase {
	final String changeType = "1";
	String changeTime;
	DBLocalControlModel localControl;

	public ControlInstRequest(DBLocalControlModel localControl, String changeTime) {
		super();
		type = TypePost;
		this.localControl = localControl;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.controlInstUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// A null record adds no pairs; only the common fields are sent.
		if (localControl == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		list.add(new BasicNameValuePair("ruleFile", toRuleJson(localControl)));// 规则内容
		// device_url_id is sent here, while the device_url_id inside the JSON comes from
		// control_url_id.
		list.add(new BasicNameValuePair("deviceInstId", Integer
				.toString(localControl.device_url_id)));// 设备实例ID
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
