/*
 * Binds BaseRequest to ChannelFavoriteParser for RequestController.channelFavList; it holds no
 * state and passes all constructor arguments directly to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.ChannelFavoriteParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 直播频道获取收藏
 *
 */
class ChannelFavoriteHttpRequest extends BaseRequest<ChannelFavoriteParser> {
	
	ChannelFavoriteHttpRequest(int method, String url, String requestBody,
			JSONParser parser, BaseCallback callback) {
		super(method, url, requestBody, parser, callback);
	}
}
