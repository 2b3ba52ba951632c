/*
 * Looks up a device icon through the SDK for the key given at construction and returns it from
 * operation(). If the lookup throws, the exception is printed and the result is null.
 */
package com.smart.operation.init;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garrevan.sdk.CtSmartSdk;

public class LoadDrawableOperation extends BaseOperation {

    private String key;

    public LoadDrawableOperation(Context context, String key) {
        super(context);
        this.key = key;
    }

    @Override
    public Object operation() {
        return loadDrawable(key);
    }

    protected Drawable loadDrawable(String category) {
        Drawable drawable = null;
        try {
            drawable = CtSmartSdk.getInstance().getDeviceIcon(category);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
