package com.ctc.itv.yueme.mvp.dialog.callback;

/** Told that a tips or change-bind dialog was answered, under the dialog's id. */
public interface DialogCallback2 {
    void onCallback(long id, boolean ok, Object data);
}
