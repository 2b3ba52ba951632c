/*
 * Tells an OnBehaviorCollectListener whether a viewing-behaviour upload succeeded. Success is true
 * when jsonErrCode is 0, and a network error reports false. No response data besides the flag is
 * passed on.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.BehaviorCollectParser;
import com.torsazo.itv.listener.OnBehaviorCollectListener;

/**
 * 用户查看信息收集回调
 *
 */
public class BehaviorCollectCallback extends BaseCallback<BehaviorCollectParser> {

    private OnBehaviorCollectListener listener;

    public BehaviorCollectCallback(OnBehaviorCollectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(BehaviorCollectParser parse) {
        if (listener != null) {
            listener.eventBehaviorCollect(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventBehaviorCollect(false);
        }
    }
}
