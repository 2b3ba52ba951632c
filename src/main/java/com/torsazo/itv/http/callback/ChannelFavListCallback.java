/*
 * Returns the user's favourite channel list to an OnRadioEventListener. Success is true when
 * jsonErrCode is 0, and the parsed channels are passed on. A network error sends false with a null
 * list, so the listener must handle null.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.ChannelFavoriteParser;
import com.torsazo.itv.listener.OnRadioEventListener;

/**
 * 获取用户收藏的频道列表请求结果回调
 *
 */
public class ChannelFavListCallback extends BaseCallback<ChannelFavoriteParser>{

    private OnRadioEventListener listener;

    public ChannelFavListCallback(OnRadioEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(ChannelFavoriteParser parse) {
        if (listener != null) {
            listener.eventChannelFavGet(parse.jsonErrCode == 0, parse.channels);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventChannelFavGet(false, null);
        }
    }
}
