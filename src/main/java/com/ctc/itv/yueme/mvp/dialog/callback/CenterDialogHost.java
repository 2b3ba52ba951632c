package com.ctc.itv.yueme.mvp.dialog.callback;

/** A screen or page that shows centred dialogs. */
public interface CenterDialogHost {
}
