/*
 * Abstract MVPActivity base that also implements BaseView and ties the presenter's view type
 * parameter to it, adding no members.
 */
package com.ctc.itv.yueme.mvp.activity;

import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.BaseView;

public abstract class WrappedActivity<ViewType extends BaseView, PresenterType extends BasePresenter<ViewType>> extends MVPActivity<PresenterType> implements BaseView{
}
