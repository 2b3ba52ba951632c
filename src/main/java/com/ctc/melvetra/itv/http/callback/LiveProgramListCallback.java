/*
 * Passes the list of all live programs to an optional listener, with success meaning jsonErrCode
 * 0. A request error reports false with a null list, so null reaches the listener on that path or
 * when the reply held no list.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.AllLiveProgramParser;
import com.ctc.melvetra.itv.listener.OnMainTvEventListener;

/**
 * @Title: LiveProgramListCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class LiveProgramListCallback extends BaseCallback<AllLiveProgramParser> {

    private OnMainTvEventListener listener;

    public LiveProgramListCallback(OnMainTvEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventAllLiveProgramGet(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(AllLiveProgramParser response) {
        if (listener != null) {
            listener.eventAllLiveProgramGet((response.jsonErrCode == 0), response.allLivePrograms);
        }
    }

}
