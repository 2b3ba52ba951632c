/*
 * Connects a WifiTimeActivity to its layout by finding eleven required views under a source view
 * and assigning them to the activity's fields. Five of them also get debouncing click listeners:
 * toolbar_right goes to rightClick, tv_no_data_btn goes to reDataClick, and onoff and the two time
 * rows all go to wifiClick. Those five views are kept in fields here so unbind can detach their
 * listeners. unbind nulls the target first, then every activity field and listener, and throws if
 * called again.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WifiTimeActivity_ViewBinding implements Unbinder {
  private WifiTimeActivity target;

  private View view2131297080;

  private View view2131296541;

  private View view2131296850;

  private View view2131296853;

  private View view2131296538;

  @UiThread
  public WifiTimeActivity_ViewBinding(WifiTimeActivity target) {
    // The window's decor view is the search root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiTimeActivity_ViewBinding(final WifiTimeActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call; views with a handler are found
    // once, cast into the field and given a listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'right' and method 'rightClick'");
    target.right = Utils.castView(view, R.id.toolbar_right, "field 'right'", TextView.class);
    view2131297080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightClick(v);
      }
    });
    // onoff, rl_start_time and rl_end_time share the wifiClick handler, which tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.onoff, "field 'onoff' and method 'wifiClick'");
    target.onoff = Utils.castView(view, R.id.onoff, "field 'onoff'", ImageView.class);
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wifiClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'wifiClick'");
    target.rl_start_time = Utils.castView(view, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wifiClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'wifiClick'");
    target.rl_end_time = Utils.castView(view, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
    view2131296853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wifiClick(v);
      }
    });
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'tv_no_data'", TextView.class);
    // tv_no_data_btn is bound under the field name btn_no_data, and its clicks start a reload
    // through reDataClick.
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'btn_no_data' and method 'reDataClick'");
    target.btn_no_data = Utils.castView(view, R.id.tv_no_data_btn, "field 'btn_no_data'", TextView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reDataClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiTimeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.right = null;
    target.onoff = null;
    target.rl_start_time = null;
    target.rl_end_time = null;
    target.start_time = null;
    target.end_time = null;
    target.rl_no_data = null;
    target.tv_no_data = null;
    target.btn_no_data = null;

    // Every listener captures the activity, so detaching them stops the views from keeping it
    // alive after unbind.
    view2131297080.setOnClickListener(null);
    view2131297080 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
