/*
 * Binds the views of a BreakNetTimeListFragment layout to the fragment's fields and routes two
 * click targets: toolbar_right to onEditBtnClick and iv_add to onAddBtnClick. unbind clears every
 * field and listener set here. The fragment can use its bound fields and click handlers only
 * between construction and unbind.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ctc.itv.yueme.R;

public class BreakNetTimeListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BreakNetTimeListFragment target;

  /**
   * Kept only so unbind can detach this view's click listener; viewAdd below plays the same role
   * for the add button.
   */
  private View viewToolbarRight;

  private View viewAdd;

  @UiThread
  public BreakNetTimeListFragment_ViewBinding(final BreakNetTimeListFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    // Fetched untyped once because it is needed both as the mTvEdit field and as the click target.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_right, "field 'mTvEdit' and method 'onEditBtnClick'");
    target.mTvEdit = butterknife.internal.Utils.castView(view, R.id.toolbar_right, "field 'mTvEdit'", TextView.class);
    viewToolbarRight = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditBtnClick();
      }
    });
    target.m_recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_break_net_intime, "field 'm_recyclerView'", RecyclerView.class);
    target.mTvNoData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mRlNoData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvNodataDes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
    target.mTvNodataBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    // Binds no field, only the click handler, so the reference is kept just in viewAdd.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_add, "method 'onAddBtnClick'");
    viewAdd = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakNetTimeListFragment target = this.target;
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mTvEdit = null;
    target.m_recyclerView = null;
    target.mTvNoData = null;
    target.mRlNoData = null;
    target.mTvNodataDes = null;
    target.mTvNodataBtn = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // classes.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
