/*
 * Request type for RequestController.centralServerRequest, bound to LocalUrlParser; the
 * constructor passes its arguments, including a possibly null body, straight to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.LocalUrlParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取本地地址请求
 * 
 */
class LocalUrlHttpRequest extends BaseRequest<LocalUrlParser> {

    LocalUrlHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
