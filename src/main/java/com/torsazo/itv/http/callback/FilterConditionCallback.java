/*
 * Accepts filter-condition responses and errors, but both hooks have empty bodies, so neither
 * outcome reaches any listener.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.FilterConditionParser;

/**
 * 影视筛选条件回调
 *
 */
public class FilterConditionCallback extends BaseCallback<FilterConditionParser> {

    @Override
    protected void onResponseDelegate(FilterConditionParser parse) {
    }

    @Override
    protected void onErrorResponseDelegate() {
    }
}
