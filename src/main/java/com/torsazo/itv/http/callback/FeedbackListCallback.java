/*
 * Returns the feedback list to an OnSuggestEventListener, tagged with whether the request followed
 * a send. The tag is set by a setter and passed back on both success and error.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.FeedbackListParser;
import com.ctc.melvetra.itv.listener.OnSuggestEventListener;

/**
 * 意见反馈列表回调
 *
 *
 */
public class FeedbackListCallback extends BaseCallback<FeedbackListParser> {

    private boolean isSend;
    private OnSuggestEventListener listener;

    /**
     * This is read only when the reply arrives, so set it before issuing the request. It defaults
     * to false.
     */
    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

    public FeedbackListCallback(OnSuggestEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(FeedbackListParser parse) {
        if (listener != null) {
            // The order is isSend, then success (jsonErrCode == 0), then the parsed suggestion
            // list.
            listener.eventSuggestListGet(isSend,  parse.jsonErrCode == 0, parse.suggestModels);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventSuggestListGet(isSend, false, null);
        }
    }
}
