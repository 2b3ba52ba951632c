/*
 * Warning dialog callbacks: confirm with a Bundle, cancel, both keyed by requestId.
 */
package com.ctc.melvetra.itv.listener;

import android.os.Bundle;

public interface OnDialogEventListener {
    void onWarningDialogOK(int requestId, Bundle bundle);
    void onWarningDialogCancel(int requestId);
}
