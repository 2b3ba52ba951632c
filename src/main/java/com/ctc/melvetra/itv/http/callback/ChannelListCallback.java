/*
 * Delivers the channel-list reply to an optional listener. It passes true with the parsed channels
 * when jsonErrCode is 0, the channels with false on any other code, and false with null when the
 * request itself fails.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.ChannelListParser;
import com.ctc.melvetra.itv.listener.OnChannelListGetListener;

/**
 * @Title: ChannelListCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ChannelListCallback extends BaseCallback<ChannelListParser> {

    private OnChannelListGetListener listener;

    public ChannelListCallback(OnChannelListGetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventChannelListGet(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(ChannelListParser response) {
        if (listener != null) {
            listener.eventChannelListGet((response.jsonErrCode == 0), response.channels);
        }
    }

}
