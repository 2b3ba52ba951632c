package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.ElinkDesView;

/** The page asks nothing of the gateway: it only shows its pictures. */
public class ElinkDesPresenter extends BasePresenter2<ElinkDesView> {
}
