/*
 * Relays the today-point response to an optional radio listener in one call carrying the parser's
 * index, more and banner lists. Errors send false and three nulls. Otherwise success means
 * jsonErrCode equals 0.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;

public class TodayPointListCallback extends BaseCallback<TodayPointParser>{
    private OnRadioEventListener listener;

    public TodayPointListCallback(OnRadioEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventTodayPointGet(false, null, null, null);
        }
    }

    @Override
    protected void onResponseDelegate(TodayPointParser response) {
        if (listener != null) {
            listener.eventTodayPointGet(response.jsonErrCode == 0, response.showIndexDatas, response.moreDatas, response.bannerDatas);
        }
    }
}
