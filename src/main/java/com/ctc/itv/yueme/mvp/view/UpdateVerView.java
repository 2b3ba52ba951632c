package com.ctc.itv.yueme.mvp.view;

import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;

/** What the presenter tells its screen. */
public interface UpdateVerView extends BaseView {
    void onVersionChecked(VersionCheckDT info, boolean fromCache);

    void onVersionCheckError(boolean success);
}
