package com.ctc.itv.yueme.mvp.dialog.callback;

/** Told whether a confirmation dialog was accepted. */
public interface ConfirmCallback {
    void onConfirm(long dialogId, boolean isOk);
}
