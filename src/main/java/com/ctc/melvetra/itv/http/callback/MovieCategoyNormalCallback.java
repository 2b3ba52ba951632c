/*
 * Passes one page of a category's programs, together with the total count, to an optional
 * listener, with success meaning jsonErrCode 0.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.AllProgramListParser;
import com.ctc.melvetra.itv.listener.OnMovieCategoryEventListener;

public class MovieCategoyNormalCallback extends BaseCallback<AllProgramListParser> {

    private OnMovieCategoryEventListener listener;

    public MovieCategoyNormalCallback(OnMovieCategoryEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            // On a request error the total is reported as -1 and the list as null, since there is
            // no reply to take a count from.
            listener.eventGetCategoryData(false, -1, null);
        }

    }

    @Override
    protected void onResponseDelegate(AllProgramListParser response) {
        if (listener != null) {
            listener.eventGetCategoryData((response.jsonErrCode == 0), response.totalCount, response.currentCategroyPrograms);
        }
    }

}
