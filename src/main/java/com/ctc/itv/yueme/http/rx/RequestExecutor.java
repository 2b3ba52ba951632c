package com.ctc.itv.yueme.http.rx;

import android.os.Looper;

import com.ctc.itv.yueme.http.timing.DelayScheduler;

import rx.Observable;

/** Runs a piece of UI work on the main thread: at once when already there, else posted to it. */
public class RequestExecutor {
    public static void execute(ResponseSubscriber<Object> subscriber) {
        Observable<Object> task = Observable.just(new Object());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.subscribe(subscriber);
        } else {
            task.observeOn(DelayScheduler.MAIN_THREAD).subscribe(subscriber);
        }
    }
}
