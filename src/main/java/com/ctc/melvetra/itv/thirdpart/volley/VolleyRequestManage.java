/*
 * Holds one process-wide Volley RequestQueue. init must run before getRequestQueue, which
 * otherwise throws IllegalStateException. Calling init again replaces the queue.
 */
package com.ctc.melvetra.itv.thirdpart.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyRequestManage {

    private static RequestQueue mRequestQueue;

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }
}
