package com.ctc.itv.yueme.mvp;

import com.ctc.itv.yueme.mvp.view.BaseView;

/** The presenter of a page (fragment); the page attaches itself when it is created. */
public class BasePresenter2<V extends BaseView> extends BasePresenter<V> {
}
