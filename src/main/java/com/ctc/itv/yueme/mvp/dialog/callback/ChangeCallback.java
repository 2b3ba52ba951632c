package com.ctc.itv.yueme.mvp.dialog.callback;

/** Told the answer to "this setting restarts the Wi-Fi, change it?". */
public interface ChangeCallback {
    void onConfirmResult(long requestId, boolean isCancel, Object data);
}
