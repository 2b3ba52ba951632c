/*
 * Reports the outcome of the OAuth request to an OnOauthListener: success is a parsed response
 * with jsonErrCode 0, and failure comes from the error path.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.OauthParser;
import com.torsazo.itv.listener.OnOauthListener;

/**
 * oauth获取请求异步回调
 *
 */
public class OauthCallback extends BaseCallback<OauthParser> {

	private OnOauthListener listener;
	
	public OauthCallback(OnOauthListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.eventGetOauthRes(false, 0);
		}
	}

	@Override
	protected void onResponseDelegate(OauthParser parser) {
		if (listener != null) {
			// The second argument is 0 on both paths; nothing from the parser fills it.
			listener.eventGetOauthRes(parser.jsonErrCode == 0, 0);
		}
	}

}
