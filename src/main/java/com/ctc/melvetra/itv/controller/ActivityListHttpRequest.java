/*
 * Fixes BaseRequest to AllActivityListParser for RequestController.activityRequest; the
 * package-private constructor hands method, URL, body, parser and callback unchanged to
 * BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.AllActivityListParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 轮播管理
 *
 */
class ActivityListHttpRequest extends BaseRequest<AllActivityListParser> {
	
	ActivityListHttpRequest(int method, String url, String requestBody,
			JSONParser parser, BaseCallback callback) {
		super(method, url, requestBody, parser, callback);
	}
}
