package com.ctc.itv.yueme.mvp.dialog.callback;

/** Follows a download shown in the progress dialog. */
public interface ProgressCallback {
    void onProgressVisible(boolean show);

    void onProgressChanged(int progress);

    void onDownloadFailed(int code);
}
