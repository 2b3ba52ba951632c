/*
 * Typed request for RequestController.bind, bound to BindParser like AutoBindHttpRequest; the
 * package-private constructor only forwards its five arguments to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.BindParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * TV管理-手动绑定
 * 
 * 
 */
class BindHttpRequest extends BaseRequest<BindParser> {

    BindHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
