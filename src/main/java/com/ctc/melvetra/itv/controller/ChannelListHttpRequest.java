/*
 * Named request typed on ChannelListParser, created by RequestController.channelList; the
 * package-private constructor hands every argument unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.ChannelListParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 查询直播频道列表
 *
 */
class ChannelListHttpRequest extends BaseRequest<ChannelListParser> {
	
	ChannelListHttpRequest(int method, String url, String requestBody,
			JSONParser parser, BaseCallback callback) {
		super(method, url, requestBody, parser, callback);
	}
}
