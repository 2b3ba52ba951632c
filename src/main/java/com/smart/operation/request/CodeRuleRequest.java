/*
 * Posts a stored code record as JSON in sendCode, with its control_url_id as ruleId, the caller's
 * changeTime and changeType "1", to the URL in SessionStore.codeRuleUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalCodeModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交发码内容及规则ID
 * 
 */
public class CodeRuleRequest extends CodeRequestBase {
	final String changeType = "1";
	public String changeTime;
	DBLocalCodeModel localCode;

	public CodeRuleRequest(DBLocalCodeModel localCode, String changeTime) {
		super();
		type = TypePost;
		this.localCode = localCode;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.codeRuleUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// A null record adds no pairs, so only the common fields are posted.
		if (localCode == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("sendCode", toCodeJson(localCode)));

		// The rule ID is control_url_id, the same value toCodeJson writes as code_url_id.
		list.add(new BasicNameValuePair("ruleId", Integer
				.toString(localCode.control_url_id))); // 规则ID

		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
