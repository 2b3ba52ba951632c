package com.ctc.itv.yueme.http.webservice;

import android.support.annotation.NonNull;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(@NonNull WSErrorResponse error);
}
