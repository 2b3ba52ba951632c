/*
 * Wires TopologyActivity's eight bound fields to views found under a root view, and clears them
 * again in unbind. The binding must be created after the layout is set. Each lookup is required,
 * so a missing id or a wrong view class makes ButterKnife throw an error that names the field.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class TopologyActivity_ViewBinding implements Unbinder {
  private TopologyActivity mTarget;

  @UiThread
  public TopologyActivity_ViewBinding(TopologyActivity target) {
    // Without an explicit root, lookups search the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopologyActivity_ViewBinding(TopologyActivity target, View source) {
    this.mTarget = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    target.mTvOnlineDevCount = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'mTvOnlineDevCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_online_device, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'mRlMainLayout'", RelativeLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'tv_no_data'", TextView.class);
    target.btn_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_btn, "field 'btn_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopologyActivity target = this.mTarget;
    // A second unbind throws instead of silently clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // mTarget is cleared before the fields so the check above catches any later call. Nulling the
    // fields lets the views be released along with the activity.
    this.mTarget = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mTvOnlineDevCount = null;
    target.mRecyclerView = null;
    target.rl_no_data = null;
    target.mRlMainLayout = null;
    target.tv_no_data = null;
    target.btn_no_data = null;
  }
}
