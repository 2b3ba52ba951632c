/*
 * Forwards the sub-program list response to one optional listener. A transport error reports
 * failure with null data and a count of 0. A parsed response reports success when jsonErrCode is
 * 0, together with the parser's list and count.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.SubProgramListParser;
import com.ctc.melvetra.itv.listener.OnSubProgramListListener;

public class SubProgramListCallback extends BaseCallback<SubProgramListParser>{
    private OnSubProgramListListener listener;

    public SubProgramListCallback(OnSubProgramListListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventGetSubProgramList(false, null, 0);
        }
    }

    @Override
    protected void onResponseDelegate(SubProgramListParser response) {
        if (listener != null) {
            listener.eventGetSubProgramList(response.jsonErrCode == 0, response.subPrograms, response.count);
        }
    }
}
