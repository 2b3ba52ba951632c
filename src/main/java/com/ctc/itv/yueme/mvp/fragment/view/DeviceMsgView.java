package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.view.BaseView;

/** What the presenter tells its screen. */
public interface DeviceMsgView extends BaseView {
    void onConcernResult(boolean success, String result);

    void onBlackResult(boolean success, String accessValue);

    void onRenameResult(boolean success, String devname);
}
