/*
 * Fans one activity-list response out to two optional listeners, a new-activity listener and an
 * activity-list listener. Each non-null listener gets the same success flag and the same list.
 * Success means jsonErrCode is 0, and a network error sends false with a null list to each
 * listener that is set.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.AllActivityListParser;
import com.torsazo.itv.listener.OnActivityListListener;
import com.torsazo.itv.listener.OnNewActivityListener;

/**
 * 活动请求结果回调
 *
 */
public class ActivityCallback extends BaseCallback<AllActivityListParser> {

    private OnNewActivityListener listener;
    private OnActivityListListener listListener;

    /**
     * Either listener may be null; only the non-null ones are notified, in the order shown.
     */
    public ActivityCallback(OnNewActivityListener listener,
                            OnActivityListListener listListener) {
        this.listener = listener;
        this.listListener = listListener;
    }
    @Override
    protected void onResponseDelegate(AllActivityListParser parse) {
        if (listener != null) {
            listener.eventNewActivity(
                    parse.jsonErrCode == 0, parse.tList);
        }
        if (listListener != null) {
            listListener.eventActivityList(
                    parse.jsonErrCode == 0, parse.tList);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        // Listeners must accept a null list here, since no parsed data exists on this path.
        if (listener != null) {
            listener.eventNewActivity(false, null);
        }
        if (listListener != null) {
            listListener.eventActivityList(false, null);
        }
    }
}
