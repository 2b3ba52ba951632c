/*
 * Binds BaseRequest to VideoLibraryParser so RequestController.movieList has a named request type;
 * all five constructor arguments go unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.VideoLibraryParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 获取影片列表
 * 
 * 
 */
class MovieListHttpRequest extends BaseRequest<VideoLibraryParser> {

    MovieListHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
