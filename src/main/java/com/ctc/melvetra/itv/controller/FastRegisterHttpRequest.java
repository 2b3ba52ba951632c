/*
 * Binds BaseRequest to FastRegisterParser for RequestController.fastRegister; the package-private
 * constructor only hands its arguments on to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.FastRegisterParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 快速注册
 * 
 */
class FastRegisterHttpRequest extends BaseRequest<FastRegisterParser> {

    FastRegisterHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
