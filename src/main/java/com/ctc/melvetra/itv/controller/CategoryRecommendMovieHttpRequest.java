/*
 * Request type for RequestController.categoryRecommendMovieList, pinned to AllRecommendListParser;
 * being package-private, it can be built only inside the controller package, and it forwards
 * everything to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.AllRecommendListParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取推荐分类列表
 * 
 * 
 */
class CategoryRecommendMovieHttpRequest extends BaseRequest<AllRecommendListParser> {

    CategoryRecommendMovieHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
