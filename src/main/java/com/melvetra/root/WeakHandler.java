/*
 * Handler base holding its owner through a weak reference, so queued messages don't keep the owner
 * alive.
 */
package com.melvetra.root;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<Type> extends Handler {
    protected WeakReference<Type> ref;

    protected WeakHandler(Type ref) {
        this.ref = new WeakReference<Type>(ref);
    }
}
