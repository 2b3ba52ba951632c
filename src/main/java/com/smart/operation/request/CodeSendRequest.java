/*
 * Posts a stored code record as JSON in sendCode, with its code_url_id as sendCodeId, plus
 * changeTime and changeType "1", to the URL in SessionStore.codeSendUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalCodeModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交发码内容及发码ID
 * 
 */
public class CodeSendRequest extends CodeRequestBase {
	final String changeType = "1";
	public String changeTime;
	DBLocalCodeModel localCode;

	public CodeSendRequest(DBLocalCodeModel localCode, String changeTime) {
		super();
		type = TypePost;
		this.localCode = localCode;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.codeSendUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// No record means no own pairs; the POST still carries the common fields.
		if (localCode == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("sendCode", toCodeJson(localCode)));
		// This ID is the record's code_url_id, whereas the code_url_id inside the JSON comes from
		// control_url_id.
		list.add(new BasicNameValuePair("sendCodeId", Integer
				.toString(localCode.code_url_id))); // 发码ID

		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
