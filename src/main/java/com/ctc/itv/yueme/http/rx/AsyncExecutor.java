package com.ctc.itv.yueme.http.rx;

import com.ctc.itv.yueme.http.timing.DelayScheduler;
import com.ctc.itv.yueme.http.timing.ResultCallback;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

/** Works out a value on the given scheduler and hands it to the callback on the main thread. */
public class AsyncExecutor {

    public interface ResultProducer {
        Object produce();
    }

    public static void execute(Scheduler scheduler, final ResultProducer producer, final ResultCallback callback) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                return producer.produce();
            }
        }).subscribeOn(scheduler).observeOn(DelayScheduler.MAIN_THREAD).subscribe(new Action1<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Object result) {
                callback.onSuccess(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
