/*
 * Binds DDNSActivity's toolbar, list, add button and no-data views, and routes their clicks to the
 * activity. The two-argument constructor finds each view by id in the given root, stores it in the
 * activity's field, and attaches debounced click listeners for the three clickable views. unbind
 * reverses this and must be called only once per binding.
 */
package com.ctc.itv.yueme.mvp.activity;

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

public class DDNSActivity_ViewBinding implements Unbinder {
  private DDNSActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * activity's own fields have been cleared.
   */
  private View rightView;

  private View addView;

  private View reDataView;
  @UiThread
  public DDNSActivity_ViewBinding(DDNSActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DDNSActivity_ViewBinding(final DDNSActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field in the quoted text if the id
    // is missing or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the stored field and the
    // listener's view are the same object.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'right' and method 'rightClick'");
    target.right = Utils.castView(view, R.id.toolbar_right, "field 'right'", TextView.class);
    rightView = view;
    // The debouncing listener keeps rapid repeat taps from each calling rightClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ddns_add, "field 'ddns_add' and method 'addClick'");
    target.ddns_add = Utils.castView(view, R.id.ddns_add, "field 'ddns_add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick(p0);
      }
    });
    target.no_ddns = Utils.findRequiredViewAsType(source, R.id.no_ddns, "field 'no_ddns'", TextView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'tv_no_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'btn_no_data' and method 'reDataClick'");
    target.btn_no_data = Utils.castView(view, R.id.tv_no_data_btn, "field 'btn_no_data'", TextView.class);
    reDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reDataClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DDNSActivity target = this.target;
    // Clearing target before anything else makes a second unbind call fail here rather than
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.right = null;
    target.recyclerView = null;
    target.ddns_add = null;
    target.no_ddns = null;
    target.rl_no_data = null;
    target.tv_no_data = null;
    target.btn_no_data = null;

    // Removing the listeners drops the anonymous classes, which capture the activity, from the
    // views.
    rightView.setOnClickListener(null);
    rightView = null;
    addView.setOnClickListener(null);
    addView = null;
    reDataView.setOnClickListener(null);
    reDataView = null;
  }
}
