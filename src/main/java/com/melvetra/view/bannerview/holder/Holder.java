package com.melvetra.view.bannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: makes its view once, then shows the page's data in it.
 */
public interface Holder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
