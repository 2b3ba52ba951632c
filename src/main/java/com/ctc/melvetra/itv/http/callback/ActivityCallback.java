/*
 * Turns the outcome of an activity-list request into calls on up to two listeners, and any
 * listener that is null is skipped. A request error reports false with a null list to each
 * listener present. A parsed reply reports success when jsonErrCode is 0 and passes the same tList
 * object to both.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.AllActivityListParser;
import com.ctc.melvetra.itv.listener.OnActivityListListener;
import com.ctc.melvetra.itv.listener.OnNewActivityListener;

/**
 * @Title: ActivityCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ActivityCallback extends BaseCallback<AllActivityListParser> {

    private OnNewActivityListener listener;
    private OnActivityListListener listListener;

    public ActivityCallback(OnNewActivityListener listener,
                            OnActivityListListener listListener) {
        this.listener = listener;
        this.listListener = listListener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventNewActivity(false, null);
        }
        if (listListener != null) {
            listListener.eventActivityList(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(AllActivityListParser response) {
        if (listener != null) {
            // Both listeners receive the very same list reference, so a change one of them makes
            // is seen by the other.
            listener.eventNewActivity(response.jsonErrCode == 0, response.tList);
        }
        if (listListener != null) {
            listListener.eventActivityList((response.jsonErrCode == 0), response.tList);
        }
    }

}
