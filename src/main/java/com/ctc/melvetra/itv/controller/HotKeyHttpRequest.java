/*
 * Named HotKeyParser request created by RequestController.hotKey; the constructor forwards method,
 * URL, body, parser and callback to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.HotKeyParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 服务器获取热词
 * 
 */
class HotKeyHttpRequest extends BaseRequest<HotKeyParser> {

    HotKeyHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
