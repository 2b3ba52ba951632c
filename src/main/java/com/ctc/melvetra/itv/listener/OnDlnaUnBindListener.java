/*
 * Callback reporting whether unbinding by code succeeded or failed.
 */
package com.ctc.melvetra.itv.listener;

public interface OnDlnaUnBindListener {
    void onUnBindByCode(boolean isSuccess);
}
