package com.ctc.itv.yueme.http.timing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Timers whose ticks and results arrive on the main thread. */
public class DelayScheduler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs on the main thread. */
    public static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    });

    /** A tick every period ms, the first after one period; cancel stops it. */
    public static Subscription interval(long periodMillis, TimerSubscriber<Long> subscriber) {
        return Observable.interval(periodMillis, TimeUnit.MILLISECONDS).observeOn(MAIN_THREAD).subscribe(subscriber);
    }

    /** The callback gets the delay once it has passed. */
    public static Subscription delay(final long millis, final ResultCallback callback) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(MAIN_THREAD).subscribe(new Action1<Long>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Long tick) {
                callback.onSuccess(millis);
            }
        });
    }

    public static Subscription schedule(long millis, ResultCallback callback) {
        return delay(millis, callback);
    }

    public static void cancel(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
