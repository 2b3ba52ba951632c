/*
 * Delivers a fetched channel list to an OnChannelListGetListener. Success is true only for
 * jsonErrCode 0, and the channels are passed whatever the code. A request error reports false with
 * a null list.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.ChannelListParser;
import com.torsazo.itv.listener.OnChannelListGetListener;

/**
 * 频道列表回调
 *
 */
public class ChannelListCallback extends BaseCallback<ChannelListParser> {

    private OnChannelListGetListener listener;

    public ChannelListCallback(OnChannelListGetListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(ChannelListParser parse) {
        if (listener != null) {
            listener.eventChannelListGet(parse.jsonErrCode == 0, parse.channels);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventChannelListGet(false, null);
        }
    }
}
