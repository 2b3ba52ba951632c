/*
 * Forwards the outcome of a mid-autumn activity request to an OnMidAutumnListener. The isCheck
 * flag picks one of two listener events, check or prize. Success is true only when jsonErrCode is
 * 0, and a failed request reports false with null data.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.MidautumnParser;
import com.ctc.melvetra.itv.listener.OnMidAutumnListener;

/**
 * 中秋节活动请求回调
 *
 */
public class MidAutumnActivityCallback extends BaseCallback<MidautumnParser>{

    private OnMidAutumnListener listener;
    // 检查和领取
    private boolean isCheck;

    /**
     * Both hooks read this flag when the reply arrives, so set it before the request is sent. It
     * defaults to false, so the prize event is used unless it is set.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public MidAutumnActivityCallback(OnMidAutumnListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(MidautumnParser parse) {
        if (listener != null) {
            if (isCheck) {
                // A jsonErrCode of 0 gives true, and any other code, such as 1, gives false.
                // parse.data is passed either way.
                listener.eventCheck(parse.jsonErrCode == 0, parse.data);
            } else {
                listener.eventPrize(parse.jsonErrCode == 0, parse.data);
            }
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            if (isCheck) {
                listener.eventCheck(false, null);
            } else {
                listener.eventPrize(false, null);
            }
        }
    }
}
