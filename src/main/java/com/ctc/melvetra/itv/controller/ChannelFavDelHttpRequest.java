/*
 * Request type behind RequestController.channelFavDel, typed on BackupResultParser like the add
 * variant; the constructor forwards its five arguments unchanged to BaseRequest.
 */
package com.ctc.melvetra.itv.controller;

import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.BackupResultParser;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;

/**
 * 直播频道删除收藏
 * 
 * 
 */
class ChannelFavDelHttpRequest extends BaseRequest<BackupResultParser> {

    ChannelFavDelHttpRequest(int method, String url, String requestBody, JSONParser parser, BaseCallback callback) {
        super(method, url, requestBody, parser, callback);
    }
}
