/*
 * Reports favourite programs to an optional listener, passing the reply's totalCount but the list
 * held in AppData.currentFavPrograms rather than a field of the reply.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.http.json.ProgramFavoriteParser;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;

/**
 * @Title: ProgramFavListCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ProgramFavListCallback extends BaseCallback<ProgramFavoriteParser> {

    private OnRadioEventListener listener;

    public ProgramFavListCallback(OnRadioEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventProgramFavGet(false, 0, null);
        }
    }

    @Override
    protected void onResponseDelegate(ProgramFavoriteParser response) {
        if (listener != null) {
            // The list comes from shared AppData state, so the listener sees whatever that field
            // holds when the reply arrives. A request error instead reports a count of 0 and null.
            listener.eventProgramFavGet((response.jsonErrCode == 0), response.totalCount, AppData.currentFavPrograms);
        }
    }

}
