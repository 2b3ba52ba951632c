/*
 * Single callback telling whether a behavior-collection request succeeded.
 */
package com.torsazo.itv.listener;

public interface OnBehaviorCollectListener {
    
    void eventBehaviorCollect(boolean success);
    
}
