/*
 * Named request typed on SearchResultParser and created by RequestController.programSearch; the
 * constructor forwards method, URL, body, parser and callback unchanged.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.SearchResultParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 节目单搜索节目
 * 
 */
class ProgramSearchHttpRequest extends BaseRequest<SearchResultParser> {

    ProgramSearchHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
