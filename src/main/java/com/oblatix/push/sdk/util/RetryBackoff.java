/*
 * Keeps one process-wide retry counter and maps it to a stepped wait. Counts 0 to 3 give ten times
 * the count, 4–5 give 30, 6–9 give 60, 10–19 give 180, 20–29 give 600, and 30 or more give 1200;
 * for example, a count of 7 yields 60.
 */
package com.oblatix.push.sdk.util;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryBackoff {
    
    private AtomicInteger counter = new AtomicInteger(0);
    
    private static final RetryBackoff instance = new RetryBackoff();
    
    public static void increment() {
        instance.counter.incrementAndGet();
    }
    
    public static void setCounter(int i) {
        instance.counter.set(i);
    }
    public static int getWaitingTime() {
        int time = instance.counter.get();
        PushLog.debug("haha", "getWaitingTime time:"+time);
        if (time <= 3)
            return time * 10;
        else if (time < 6)
            return 30;
        else if (time < 10)
            return 60;
        else if (time < 20)
            return 180;
        else if (time < 30)
            return 600;
        else
            return 1200;

    }
}
