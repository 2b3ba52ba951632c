/*
 * Binds BaseRequest to ProgramFavoriteParser for RequestController.programFavList; the class holds
 * no state, and its constructor passes all five arguments through to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.ProgramFavoriteParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 节目收藏获取收藏
 * 
 */
class ProgramFavListHttpRequest extends BaseRequest<ProgramFavoriteParser> {

    ProgramFavListHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
