package com.norbenex.smart.util;

/** What a PollTimer reports: its start, each tick and its end. */
public interface PollTimerListener {
    void onTimerStart();

    void onTimerTick();

    void onTimerFinish();
}
