/*
 * Keeps the Context handed to each Operation subclass for use in its operation() method.
 */
package com.smart.operation.init;

import android.content.Context;

import com.smart.operation.Operation;

public abstract class BaseOperation implements Operation {
    protected Context context;

    public BaseOperation(Context context) {
        this.context = context;
    }
}
