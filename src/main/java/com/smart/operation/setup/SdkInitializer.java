/*
 * Stores a Context, but init() has an empty body and so has no effect.
 */
package com.smart.operation.setup;

import android.content.Context;

public class SdkInitializer {
    private Context context;

    public SdkInitializer(Context context) {
        this.context = context;
    }

    public void init() {
    }
}
