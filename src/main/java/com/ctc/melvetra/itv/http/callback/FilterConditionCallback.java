/*
 * Does nothing with the filter-condition request on either path, so its only visible effect is the
 * error log that BaseCallback writes.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.FilterConditionParser;

/**
 * @Title: FilterConditionCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class FilterConditionCallback extends BaseCallback<FilterConditionParser> {

    @Override
    protected void onErrorResponseDelegate() {

    }

    @Override
    protected void onResponseDelegate(FilterConditionParser response) {
    }

}
