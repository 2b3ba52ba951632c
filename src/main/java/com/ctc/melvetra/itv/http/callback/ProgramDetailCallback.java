/*
 * Passes a single program's detail to an optional listener, taking the program field from the
 * parsed reply and reporting success when jsonErrCode is 0. A request error reports false with a
 * null program after BaseCallback has logged it.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.ProgramDetailParser;
import com.ctc.melvetra.itv.listener.OnProgramDetailEventListener;

/**
 * @Title: ProgramDetailCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ProgramDetailCallback extends BaseCallback<ProgramDetailParser> {

    private OnProgramDetailEventListener listener;

    public ProgramDetailCallback(OnProgramDetailEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventProgramDetailGet(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(ProgramDetailParser response) {
        if (listener != null) {
            listener.eventProgramDetailGet((response.jsonErrCode == 0), response.program);
        }
    }

}
