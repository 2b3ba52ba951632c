/*
 * Callback receiving an error code as a single int value.
 */
package com.ctc.melvetra.itv.listener;

public interface OnDlnaThrowErrorListener {
    void throwError(int what);
}
