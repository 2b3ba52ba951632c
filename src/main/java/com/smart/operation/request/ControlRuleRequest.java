/*
 * Posts a stored control record as rule JSON in ruleFile, with its control_url_id as deviceRuleId,
 * plus changeTime and changeType "1", to the URL in SessionStore.controlRuleUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalControlModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交规则内容及设备规则ID
 * 
 */
public class ControlRuleRequest extends ControlRequestBase {
	final String changeType = "1";
	String changeTime;
	DBLocalControlModel localControl;

	public ControlRuleRequest(DBLocalControlModel localControl, String changeTime) {
		super();
		type = TypePost;
		this.localControl = localControl;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.controlRuleUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// A null record leaves only the common token, account and NEWID fields to post.
		if (localControl == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		list.add(new BasicNameValuePair("ruleFile", toRuleJson(localControl)));// 规则内容
		// The same control_url_id also appears as device_url_id inside the JSON.
		list.add(new BasicNameValuePair("deviceRuleId", Integer
				.toString(localControl.control_url_id)));
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
