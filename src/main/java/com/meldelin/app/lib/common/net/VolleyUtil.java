/*
 * Keeps one Volley request queue for the whole app, built from the application context. It hands
 * the queue out directly, or through addRequest, which logs the URL without its query before
 * queueing.
 */
package com.meldelin.app.lib.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meldelin.app.lib.common.service.RequestAddress;
import com.meldelin.app.lib.common.util.LogUtil;
import com.meldelin.app.lib.common.util.MyApplication;

public final class VolleyUtil {
    /**
     * Created eagerly when the class loads, so MyApplication.getInstance() must already return the
     * application by then.
     */
    private static VolleyUtil inst = new VolleyUtil();
    private static final String TAG = VolleyUtil.class.getSimpleName();

    private RequestQueue requestQueue = null;

    private VolleyUtil() {
        requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
    }

    public static VolleyUtil getInstance() {
        return inst;
    }

    public RequestQueue getVolleyRequestQueue() {
        return requestQueue;
    }

    public void addRequest(Request request) {
        // query strings may carry tokens or passwords, so only the path is logged
        String loggedUrl = request.getUrl();
        if (loggedUrl != null && loggedUrl.indexOf('?') >= 0) {
            loggedUrl = loggedUrl.substring(0, loggedUrl.indexOf('?'));
        }
        LogUtil.d(TAG, "request url: " + loggedUrl);
        requestQueue.add(request);
    }
}
