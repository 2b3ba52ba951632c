package com.normetor.sdk.android.loopj;

import java.lang.ref.WeakReference;

public final class g {
    private final WeakReference<b> a;

    public g(b target) {
        a = new WeakReference<>(target);
    }

    /**
     * Returns true once the target is gone or either of its checks holds,
     * and then drops the reference.
     */
    public final boolean a() {
        // Clearing the reference makes a true result stick: later calls see null and return true
        // without consulting the target again.
        b target = a.get();
        boolean result = target == null || target.a();
        if (!result) {
            target = a.get();
            result = target == null || target.b();
        }
        if (result) {
            a.clear();
        }
        return result;
    }
}
