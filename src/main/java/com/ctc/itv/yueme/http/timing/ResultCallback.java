package com.ctc.itv.yueme.http.timing;

/** Told the result of a delayed or background task, on the main thread. */
public interface ResultCallback<T> {
    void onSuccess(T result);
}
