/*
 * Reports to an OnMainTvEventListener whether fetching all live-TV channel programmes succeeded.
 * The flag is true only for jsonErrCode 0, and a network error reports false. The parsed data is
 * not passed through this callback.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.AllLiveProgramParser;
import com.torsazo.itv.listener.OnMainTvEventListener;

/**
 * 电视直播全部频道信息
 *
 *
 */
public class LiveProgramListCallback extends BaseCallback<AllLiveProgramParser> {

    private OnMainTvEventListener listener;

    public LiveProgramListCallback(OnMainTvEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(AllLiveProgramParser parse) {
        if (listener != null) {
            listener.eventAllLiveProgramGet(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventAllLiveProgramGet(false);
        }
    }
}
