/*
 * Click callback that CheckDoubleClickListener calls once a click passes its delay check.
 */
package com.melvetra.interfac;

import android.view.View;

public interface OnCheckDoubleClick {
    void onCheckDoubleClick(View view);
}
