/*
 * Process-wide registry of in-flight requests keyed by sequence number, plus the counter that
 * issues those numbers. register encodes a request and stores it. take removes an entry, so only
 * the first caller for a given sn receives the request. cancelAll wakes every waiter and resets
 * both the registry and the counter.
 */
package com.galdarix.uhome.protocol.base;

import com.galdarix.library.common.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManager {
    private ConcurrentHashMap<Integer, Request2> pendingRequests = new ConcurrentHashMap<Integer, Request2>();
    private AtomicInteger sequence = new AtomicInteger(0);

    protected void register(Request2 request) {
        request.encode();
        pendingRequests.put(request.getSn(), request);
    }

    /**
     * Returns null when the sn was never registered or was already taken; ResponseHandler and
     * sendRequestSync both call take for the same sn.
     */
    protected Request2 take(int sn) {
        Request2 request = pendingRequests.remove(sn);

        if (request == null) {
            Logger.debug("request already handled,so give up this request");
            return null;
        }

        return request;
    }

    /**
     * 单例模式
     */

    protected static RequestManager getInstance() {
        return RequestManagerHolder.instance;
    }

    private RequestManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * then.
     */
    private static class RequestManagerHolder {
        public static RequestManager instance = new RequestManager();
    }

    protected void cancelAll() {
        for (Request2 request : pendingRequests.values()) {
            // Waking waiters makes sendRequestSync stop waiting; with no response stored, those
            // calls fall back to a -10003 response.
            synchronized (request) {
                request.notifyAll();
            }
        }
        pendingRequests.clear();
        // The next number issued after a reset is 1.
        sequence.set(0);
    }

    protected int nextSequence() {
        // Once the counter reaches Integer.MAX_VALUE it is reset, so the next number is 1 and
        // numbers stay positive.
        if (sequence.get() == Integer.MAX_VALUE) {
            sequence.set(0);
        }
        return sequence.incrementAndGet();
    }

}
