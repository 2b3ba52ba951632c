/*
 * Named request typed on ProgramDetailParser, created by RequestController.programDetail; the
 * constructor adds nothing beyond forwarding its arguments to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.ProgramDetailParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 查看节目详情
 * 
 */
class ProgramDetailHttpRequest extends BaseRequest<ProgramDetailParser> {

    ProgramDetailHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
