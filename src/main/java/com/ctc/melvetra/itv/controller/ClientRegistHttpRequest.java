/*
 * Named request for RequestController.clientRegister, bound to ClientRegistParser; it keeps no
 * fields and forwards all five constructor arguments to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.ClientRegistParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 机顶盒自动注册
 *
 */
class ClientRegistHttpRequest extends BaseRequest<ClientRegistParser> {
	
	ClientRegistHttpRequest(int method, String url, String requestBody,
			JSONParser parser, BaseCallback callback) {
		super(method, url, requestBody, parser, callback);
	}
}
