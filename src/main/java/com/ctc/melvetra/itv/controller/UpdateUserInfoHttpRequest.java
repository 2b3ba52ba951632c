/*
 * Binds BaseRequest to UpdateUserInfoParser for RequestController.updateUserInfo; being
 * package-private, it is visible only in the controller package, and its constructor forwards
 * everything to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.json.UpdateUserInfoParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 更新用户信息
 * 
 * 
 */
class UpdateUserInfoHttpRequest extends BaseRequest<UpdateUserInfoParser> {

    UpdateUserInfoHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
