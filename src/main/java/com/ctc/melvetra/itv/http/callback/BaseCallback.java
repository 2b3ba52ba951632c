/*
 * Base for Volley request callbacks, serving as both the error listener and the success listener.
 * It logs any request error under the volleyCallback tag, then hands control to the subclass hooks
 * onErrorResponseDelegate and onResponseDelegate.
 */
package com.ctc.melvetra.itv.http.callback;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.ctc.melvetra.itv.widget.AppLog;

public abstract class BaseCallback<T> implements Response.ErrorListener, Response.Listener<T> {

    private static final String TAG = "volleyCallback";

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.error(TAG, error.toString());
        onErrorResponseDelegate();
    }

    protected abstract void onErrorResponseDelegate();

    @Override
    public void onResponse(T response) {
        onResponseDelegate(response);
    }

    protected abstract void onResponseDelegate(T response);

}
