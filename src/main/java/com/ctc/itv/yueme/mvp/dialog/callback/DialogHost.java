package com.ctc.itv.yueme.mvp.dialog.callback;

/** A screen or page that shows this app's dialogs and takes their answers. */
public interface DialogHost {
}
