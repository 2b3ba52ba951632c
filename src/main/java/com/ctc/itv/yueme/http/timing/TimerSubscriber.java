package com.ctc.itv.yueme.http.timing;

import com.ctc.itv.yueme.util.LogUtil;

import rx.Subscriber;

/** Gets each tick of a timer; only onNext needs writing. */
public abstract class TimerSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("timer: " + e);
    }
}
