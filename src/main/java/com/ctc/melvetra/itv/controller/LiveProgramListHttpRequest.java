/*
 * Typed on AllLiveProgramParser for RequestController.livePogramList; being package-private, it is
 * visible only in the controller package, and its constructor forwards everything to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.AllLiveProgramParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取直播列表
 * 
 * 
 */
class LiveProgramListHttpRequest extends BaseRequest<AllLiveProgramParser> {

    LiveProgramListHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
