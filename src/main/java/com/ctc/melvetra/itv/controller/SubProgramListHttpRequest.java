/*
 * Binds BaseRequest to SubProgramListParser for RequestController.subProgramList; the
 * package-private constructor forwards all five arguments unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.SubProgramListParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取子节目列表
 * 
 */
class SubProgramListHttpRequest extends BaseRequest<SubProgramListParser> {

    SubProgramListHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
