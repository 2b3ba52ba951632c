package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.view.BaseView;

/** What the presenter tells its screen. */
public interface ElinkDesView extends BaseView {
}
