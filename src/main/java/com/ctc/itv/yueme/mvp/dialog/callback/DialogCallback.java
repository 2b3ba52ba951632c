package com.ctc.itv.yueme.mvp.dialog.callback;

/** Told what the user entered or chose in a dialog, under the dialog's id. */
public interface DialogCallback<T> {
    void onDialogResult(long id, boolean ok, T data);
}
