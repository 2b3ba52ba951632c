/*
 * Hands the related-video list to an optional detail listener, the same listener type the program
 * detail callback uses. Success means jsonErrCode 0, and a request error reports false with a null
 * list after BaseCallback logs it.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.MayLikeVideoParser;
import com.ctc.melvetra.itv.listener.OnProgramDetailEventListener;

/**
 * @Title: RelevantVideoCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class RelevantVideoCallback extends BaseCallback<MayLikeVideoParser> {

    private OnProgramDetailEventListener listener;

    public RelevantVideoCallback(OnProgramDetailEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventMayLikeGet(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(MayLikeVideoParser response) {
        if (listener != null) {
            listener.eventMayLikeGet((response.jsonErrCode == 0), response.datas);
        }
    }

}
