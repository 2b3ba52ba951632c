/*
 * Request type for RequestController.relevantVideo, bound to MayLikeVideoParser; apart from fixing
 * that type, it only passes its constructor arguments on to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.MayLikeVideoParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 可能喜欢的视频列表
 * 
 */
class RelevantVideoHttpRequest extends BaseRequest<MayLikeVideoParser> {

    RelevantVideoHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
