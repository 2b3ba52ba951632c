/*
 * Gives RequestController.autoBind a named request typed on BindParser, the parser that
 * BindHttpRequest also uses; the constructor forwards all five arguments unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.BindParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * TV管理-查询是否需要自动帮绑定
 * 
 * 
 */
class AutoBindHttpRequest extends BaseRequest<BindParser> {

    AutoBindHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
