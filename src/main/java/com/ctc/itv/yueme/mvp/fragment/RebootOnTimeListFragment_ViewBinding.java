/*
 * Connects the views of the reboot-time list layout to fields of a RebootOnTimeListFragment, and
 * routes taps on its edit, retry and add views to the fragment's handlers. The constructor looks
 * up each id and throws when a view is missing or has the wrong type. unbind() clears the fields
 * and listeners, and may run only once per binding.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class RebootOnTimeListFragment_ViewBinding implements Unbinder {
  private RebootOnTimeListFragment target;

  /**
   * Kept only so that unbind() can remove the listeners set in the constructor.
   */
  private View viewEdit;

  private View viewNoDataBtn;

  private View viewAdd;

  /**
   * Must run on the UI thread with source as the root of the inflated layout, before any fragment
   * code reads these fields.
   */
  @UiThread
  public RebootOnTimeListFragment_ViewBinding(final RebootOnTimeListFragment target,
      final View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    // The edit text view is found once and cast for the mTvEdit field, and the same instance
    // receives the listener that calls onEditBtnClick.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mTvEdit' and method 'onEditBtnClick'");
    target.mTvEdit = Utils.castView(view, R.id.toolbar_right, "field 'mTvEdit'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditBtnClick();
      }
    });
    target.m_recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reboot_on_time, "field 'm_recyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'onBtnNodataClick'");
    target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    viewNoDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNodataClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onAddBtnClick'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() finds target null and throws, instead of clearing a fragment that was
    // already released.
    RebootOnTimeListFragment target = this.target;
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
    target.mIvAdd = null;

    // Removing each listener drops the view's reference to the fragment, which the anonymous
    // listener captured.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewNoDataBtn.setOnClickListener(null);
    viewNoDataBtn = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
