/*
 * Typed on CheckMoneyParser and created by RequestController.mark; the constructor passes method,
 * URL, body, parser and callback through to BaseRequest untouched.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.CheckMoneyParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 查询账户余额是否能够租赁
 * 
 * 
 */
class CheckMoneyHttpRequest extends BaseRequest<CheckMoneyParser> {

    CheckMoneyHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
