/*
 * Returns the SDK's product list as a JSON array from operation(); if an exception occurs it is
 * printed and the result is null.
 */
package com.smart.operation.init;

import android.content.Context;

import com.garrevan.sdk.CtSmartSdk;

import org.json.JSONArray;

public class FetchArrayOperation extends BaseOperation {


    public FetchArrayOperation(Context context) {
        super(context);
    }

    @Override
    public Object operation() {
        return fetchJsonArray();
    }

    protected JSONArray fetchJsonArray() {
        JSONArray array = null;
        try {
            array = CtSmartSdk.getInstance().loadProductList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
