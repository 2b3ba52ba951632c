/*
 * Single-method dialog callback that receives a seconds count when it fires.
 */
package com.melvetra.dialog.callback;

public interface OnTimeoutListener extends DialogCallback {
    /**
     * @param seconds 秒数
     */
    void onTimeout(long seconds);
}
