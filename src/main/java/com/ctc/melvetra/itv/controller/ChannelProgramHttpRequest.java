/*
 * Request type for RequestController.channelProgram, bound to ChannelProgramParser; apart from
 * that type argument, it only forwards its five constructor arguments to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.ChannelProgramParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 频道节目单
 * 
 */
class ChannelProgramHttpRequest extends BaseRequest<ChannelProgramParser> {

    ChannelProgramHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
