package com.ctc.itv.yueme.mvp;

import android.support.annotation.NonNull;

import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.http.webservice.ResultCallback;
import com.ctc.itv.yueme.http.webservice.WSErrorResponse;
import com.ctc.itv.yueme.mvp.view.BaseView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Does a screen's requests and hands their results to the screen's view. The screen attaches
 * itself when it is created and detaches when destroyed; a result that comes later is dropped.
 */
public class BasePresenter<V extends BaseView> {
    protected V view;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void destroy() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /** What a request answers: its data, or an error code (0 on success) and reason. */
    public interface Reply<T> {
        void onReply(T data, int code, String reason);
    }

    protected static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Calls a method of the web service. */
    protected <T> void cloud(String method, Map<String, Object> params, Type type, Reply<T> reply) {
        ApiClient.getInstance().call(method, params, type, callback(reply));
    }

    /** Sends a command to the bound gateway. */
    protected <T> void gateway(String cmdType, Map<String, Object> params, Type type, Reply<T> reply) {
        ApiClient.getInstance().gateway(cmdType, params, type, callback(reply));
    }

    private <T> ResultCallback<T> callback(final Reply<T> reply) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (view != null) {
                    reply.onReply(result, 0, "");
                }
            }

            @Override
            public void onError(@NonNull WSErrorResponse error) {
                if (view != null) {
                    reply.onReply(null, error.code, error.message);
                }
            }
        };
    }
}
