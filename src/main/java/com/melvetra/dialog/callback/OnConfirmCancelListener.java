/*
 * Dialog callback with two no-argument hooks: one for confirm, one for cancel.
 */
package com.melvetra.dialog.callback;

public interface OnConfirmCancelListener extends DialogCallback {
    void onConfirm();

    void onCancel();
}
