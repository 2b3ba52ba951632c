package com.ctc.itv.yueme.http.rx;

import com.ctc.itv.yueme.util.LogUtil;

import rx.Subscriber;

/** Gets the value of a task; only onNext needs writing. */
public abstract class ResponseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("task failed: " + e);
    }
}
