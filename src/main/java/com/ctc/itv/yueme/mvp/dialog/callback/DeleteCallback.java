package com.ctc.itv.yueme.mvp.dialog.callback;

/** Told that the delete of a device was confirmed. */
public interface DeleteCallback {
    void onDelete();
}
