/*
 * Posts a stored code record's code_url_id as sendCodeId, with the caller's changeTime and a fixed
 * changeType of "1", to the URL in SessionStore.codeIdUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalCodeModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交发码ID
 * 
 */
public class CodeIdRequest extends BaseRequest2 {
	final String changeType = "1";
	DBLocalCodeModel localCode;
	public String changeTime;

	public CodeIdRequest(DBLocalCodeModel localCode, String changeTime) {
		super();
		type = TypePost;
		this.localCode = localCode;
		this.changeTime = changeTime;
	}

	@Override
	public String getUrl() {
		return SessionStore.codeIdUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// With no record this class adds no pairs, and BaseRequest2 still posts its token, account
		// and NEWID fields alone.
		if (localCode == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("sendCodeId", Integer
				.toString(localCode.code_url_id))); // 发码ID
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", changeType));
		return list;
	}

}
