/*
 * Reports the total count of category movie data to an OnMovieCategoryEventListener. The success
 * flag is true when jsonErrCode is 0, and totalCount is passed unchanged.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.AllProgramListParser;
import com.torsazo.itv.listener.OnMovieCategoryEventListener;

/**
 * 分类影院数据请求回调
 *
 */
public class MovieCategoyNormalCallback extends BaseCallback<AllProgramListParser>{

    private OnMovieCategoryEventListener listener;

    public MovieCategoyNormalCallback(OnMovieCategoryEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(AllProgramListParser parse) {
        if (listener != null) {
            listener.eventGetCategoryData(parse.jsonErrCode == 0, parse.totalCount);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            // -1 marks a failed request, which keeps it distinct from a real count of 0 returned
            // by the server.
            listener.eventGetCategoryData(false, -1);
        }
    }
}
