package com.ctc.itv.yueme.mvp.view;

/** What every presenter may ask of its screen. */
public interface BaseView {
    void showLoading();

    void hideLoading();

    /** A request failed with an error code of the gateway or the web service. */
    void reportError(int code);
}
