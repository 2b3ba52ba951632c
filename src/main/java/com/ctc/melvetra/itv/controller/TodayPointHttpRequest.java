/*
 * Named request typed on TodayPointParser, created by RequestController.todayPoint; the
 * constructor hands method, URL, body, parser and callback on to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取今日积分
 * 
 */
class TodayPointHttpRequest extends BaseRequest<TodayPointParser> {

    TodayPointHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
