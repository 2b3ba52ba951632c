/*
 * Named request type for RequestController.behavioCollect, bound to BehaviorCollectParser; it adds
 * no behavior of its own and passes every constructor argument straight to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.BehaviorCollectParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 行为收集
 * 
 * 
 */
class BehaviorCollectHttpRequest extends BaseRequest<BehaviorCollectParser> {

    BehaviorCollectHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
