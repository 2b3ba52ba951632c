/*
 * Callback reporting whether binding by code succeeded or failed.
 */
package com.ctc.melvetra.itv.listener;

public interface OnDlnaBindListener {
    void onBindByCode(boolean isSuccess);
}
