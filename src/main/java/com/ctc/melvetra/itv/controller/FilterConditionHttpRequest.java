/*
 * Request type typed on FilterConditionParser, built by RequestController.filterCondition; it adds
 * no logic and passes every constructor argument unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.FilterConditionParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

class FilterConditionHttpRequest extends BaseRequest<FilterConditionParser> {

    FilterConditionHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
