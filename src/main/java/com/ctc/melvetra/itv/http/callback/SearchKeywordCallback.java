/*
 * Delivers hot-key search results only when they belong to the keyword given at construction, and
 * drops replies for any other keyword. Request errors are not reported at all.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.HotKeyParser;
import com.ctc.melvetra.itv.listener.OnSearchEventListener;

/**
 * @Title: SearchKeywordCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class SearchKeywordCallback extends BaseCallback<HotKeyParser> {

    private OnSearchEventListener listener;
    private String keyword;

    public SearchKeywordCallback(OnSearchEventListener listener, String keyword) {
        this.listener = listener;
        this.keyword = keyword;
    }

    @Override
    protected void onErrorResponseDelegate() {
    }

    @Override
    protected void onResponseDelegate(HotKeyParser response) {
        if (listener != null) {
            if (response.datas != null && response.datas.size() > 0) {
                // the last entry carries the keyword the results belong to
                String tag = response.datas.get(response.datas.size() - 1);
                // The tag is removed from the reply's own list, so the listener gets only the
                // results. For example, datas a, b, tv with keyword tv delivers a, b, while
                // keyword news delivers nothing.
                response.datas.remove(response.datas.size() - 1);
                if (listener != null && keyword.equals(tag)) {
                    listener.eventHotKeySearch((response.jsonErrCode == 0), response.datas);
                }
            } else {
                // A null or empty list skips the keyword check and is passed on as it is.
                listener.eventHotKeySearch((response.jsonErrCode == 0), response.datas);
            }
        }
    }

}
