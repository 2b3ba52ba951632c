/*
 * Binds BaseRequest to AllProgramListParser so RequestController.categoryNormalMovieList can
 * create a named request; all five constructor arguments go unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.AllProgramListParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取一般分类列表
 * 
 * 
 */
class CategoryNormalMovieHttpRequest extends BaseRequest<AllProgramListParser> {

    CategoryNormalMovieHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
