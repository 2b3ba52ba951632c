/*
 * Hands a channel's program data to an optional listener. A parsed reply yields the datas field,
 * with success meaning jsonErrCode 0, and a request error yields false with null, so null data
 * reaches the listener on the error path or when the reply held none.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.ChannelProgramParser;
import com.ctc.melvetra.itv.listener.OnChannelDetailListener;

/**
 * @Title: ChannelProgramCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ChannelProgramCallback extends BaseCallback<ChannelProgramParser> {

    private OnChannelDetailListener listener;

    public ChannelProgramCallback(OnChannelDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventGetChannelProgram(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(ChannelProgramParser response) {
        if (listener != null) {
            listener.eventGetChannelProgram((response.jsonErrCode == 0), response.datas);
        }
    }

}
