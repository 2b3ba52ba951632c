/*
 * Connects BindActivity's annotated fields and click handlers to views inside a source view. The
 * one-argument constructor uses the window's decor view. Required views are looked up by id and
 * cast, and each clickable view gets a debouncing listener that forwards to the matching activity
 * method. unbind undoes all of this, once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View tvPicDesView;

  private View confirmBtnView;

  private View cancelBtnView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // Because the decor view is used, lookups see whichever content layout is set at the moment of
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.rl_no_wifi = Utils.findRequiredViewAsType(source, R.id.rl_no_wifi, "field 'rl_no_wifi'", RelativeLayout.class);
    // tv_pic_des is both a bound field and a click source, so it is found once and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_pic_des, "field 'mTvPicDes' and method 'onPinTvDesClick'");
    target.mTvPicDes = Utils.castView(view, R.id.tv_pic_des, "field 'mTvPicDes'", TextView.class);
    tvPicDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPinTvDesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'confirmBtn'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancelBtn'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindActivity target = this.target;
    // A second call fails fast because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_search = null;
    target.rl_no_wifi = null;
    target.mTvPicDes = null;

    // Listeners are removed so the retained views stop referring to the activity.
    tvPicDesView.setOnClickListener(null);
    tvPicDesView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
