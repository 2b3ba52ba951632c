/*
 * Forwards the outcome of a behaviour-collection request to an optional listener as a single flag.
 * The flag is true only when the parsed reply has jsonErrCode 0, and false on a non-zero code or a
 * request error.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.BehaviorCollectParser;
import com.ctc.melvetra.itv.listener.OnBehaviorCollectListener;

/**
 * @Title: BehaviorCollectCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class BehaviorCollectCallback extends BaseCallback<BehaviorCollectParser> {

    private OnBehaviorCollectListener listener;

    public BehaviorCollectCallback(OnBehaviorCollectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        // A null listener makes both paths do nothing.
        if (listener != null) {
            listener.eventBehaviorCollect(false);
        }
    }

    @Override
    protected void onResponseDelegate(BehaviorCollectParser response) {
        if (listener != null) {
            listener.eventBehaviorCollect(response.jsonErrCode == 0);
        }
    }

}
