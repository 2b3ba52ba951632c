package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.CheckMoneyParser;
import com.torsazo.itv.listener.OnMarkGetListener;

/**
 * 用户积分回调
 *
 */
public class MarkCallback extends BaseCallback<CheckMoneyParser> {

    private OnMarkGetListener listener;

    public MarkCallback(OnMarkGetListener listener) {
        this.listener = listener;
    }
    /**
     * The raw jsonErrCode is passed rather than a flag. result is parsed as a decimal integer
     * string; a missing or non-numeric result gives a mark of 0.
     */
    @Override
    protected void onResponseDelegate(CheckMoneyParser parse) {
        if (listener != null) {
            int mark = 0;
            try {
                mark = Integer.parseInt(parse.result);
            } catch (NumberFormatException e) {
                mark = 0;
            }
            listener.eventGetMark(parse.jsonErrCode, mark);
        }
    }

    /**
     * -1 stands for a request failure, with a mark of 0.
     */
    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventGetMark(-1, 0);
        }
    }
}
