/*
 * Single callback reporting whether a behaviour collection call succeeded.
 */
package com.ctc.melvetra.itv.listener;

public interface OnBehaviorCollectListener {
    void eventBehaviorCollect(boolean isSuccess);
}
