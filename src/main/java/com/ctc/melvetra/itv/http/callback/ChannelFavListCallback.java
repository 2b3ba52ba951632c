/*
 * Passes the favourite-channel reply to an optional listener. Success is jsonErrCode 0 and the
 * parsed channels go with it, while a request error reports false and a null list.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.ChannelFavoriteParser;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;

/**
 * @Title: ChannelFavListCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ChannelFavListCallback extends BaseCallback<ChannelFavoriteParser> {

    private OnRadioEventListener listener;

    public ChannelFavListCallback(OnRadioEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventChannelFavGet(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(ChannelFavoriteParser response) {
        // The channels are passed even when the code is non-zero, so the flag, not the list, tells
        // the listener whether the request succeeded.
        if (listener != null) {
            listener.eventChannelFavGet((response.jsonErrCode == 0), response.channels);
        }
    }

}
