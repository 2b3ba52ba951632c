/*
 * Posts a rule ID as its decimal string, with the caller's changeTime and changeType "1", to the
 * URL in SessionStore.ruleIdUrl.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交规则ID
 * 
 */
public class RuleIdRequest extends BaseRequest2 {
	final String changeType = "1";
	int ruleId;
	public String changeTime;

	public RuleIdRequest(int ruleId, String changeTime) {
		super();
		// Overrides the GET default, which would send no body.
		type = TypePost;
		this.ruleId = ruleId;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.ruleIdUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("ruleId", Integer.toString(ruleId))); // 规则ID
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
