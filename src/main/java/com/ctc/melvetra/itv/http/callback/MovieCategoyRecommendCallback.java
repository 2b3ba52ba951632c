/*
 * Feeds recommended programs for a category into the same listener event as the normal category
 * callback. It passes the total count and the current page, with success meaning jsonErrCode 0.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.AllRecommendListParser;
import com.ctc.melvetra.itv.listener.OnMovieCategoryEventListener;

public class MovieCategoyRecommendCallback extends BaseCallback<AllRecommendListParser> {

    private OnMovieCategoryEventListener listener;

    public MovieCategoyRecommendCallback(OnMovieCategoryEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            // A request error reports a count of -1 and a null list.
            listener.eventGetCategoryData(false, -1, null);
        }
    }

    @Override
    protected void onResponseDelegate(AllRecommendListParser response) {
        if (listener != null) {
            listener.eventGetCategoryData((response.jsonErrCode == 0), response.totalCount, response.currentCategroyPrograms);
        }
    }

}
