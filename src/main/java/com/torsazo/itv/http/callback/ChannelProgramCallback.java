/*
 * Passes a channel's programme schedule to an OnChannelDetailListener. Success is true only when
 * jsonErrCode is 0, and parse.datas is forwarded either way. A failed request reports false with
 * null, so listeners must accept null.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.ChannelProgramParser;
import com.torsazo.itv.listener.OnChannelDetailListener;

/**
 * 频道节目单回调
 *
 */
public class ChannelProgramCallback extends BaseCallback<ChannelProgramParser> {

    private OnChannelDetailListener listener;

    public ChannelProgramCallback(OnChannelDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(ChannelProgramParser parse) {
        if (listener != null) {
            listener.eventGetChannelProgram(parse.jsonErrCode == 0, parse.datas);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventGetChannelProgram(false, null);
        }
    }
}
