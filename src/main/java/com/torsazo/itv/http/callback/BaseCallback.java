/*
 * Adapts Volley's success and error listener interfaces into two protected hooks that subclasses
 * implement. Errors are logged under a fixed tag before the error hook runs. Successes are passed
 * straight to the response hook with the parsed object.
 */
package com.torsazo.itv.http.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsazo.itv.utils.AppLog;

/**
 * volley的请求回调抽象类，统一了错误结果的处理；
 * 子类响应正常响应的具体处理。
 *
 */
public abstract class BaseCallback<T> implements Response.Listener<T>, Response.ErrorListener {

	private static final String TAG = "volleyCallback";

	@Override
	public void onErrorResponse(VolleyError error) {
		// The VolleyError is only logged, so subclasses cannot see the error details.
		AppLog.error(TAG, error.toString());
		onErrorResponseDelegate();
	}
	
    @Override
    public void onResponse(T response) {
        // No null check is made here, so subclasses receive exactly what Volley delivers.
        onResponseDelegate(response);
    }

    /**
     * 抽象方法，由子类定义具体的数据处理
     */
    protected abstract void onResponseDelegate(T result);

    /**
     * 抽象方法，由子类定义具体的错误处理
     */
    protected abstract void onErrorResponseDelegate();
}
