/*
 * Request type for RequestController.unbind, bound to UnbindParser; it holds no state and passes
 * every constructor argument to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.UnbindParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 解除绑定业务
 * 
 * 
 */
class UnbindHttpRequest extends BaseRequest<UnbindParser> {

    UnbindHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
