package com.norbenex.smart.util;

import android.os.CountDownTimer;

/**
 * Ticks every interval (the first tick at once) until the whole time has passed or it is
 * cancelled; the listener hears each tick on the main thread.
 */
public class PollTimer {
    private PollTimerListener listener;
    private CountDownTimer timer;

    public void setListener(PollTimerListener listener) {
        this.listener = listener;
    }

    public void start(long millisInFuture, long intervalMillis) {
        cancel();
        timer = new CountDownTimer(millisInFuture, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTimerTick();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTimerFinish();
                }
            }
        };
        if (listener != null) {
            listener.onTimerStart();
        }
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
