/*
 * Binds BindWifiDesFragment's toolbar, title text and connected button by id, and sends debounced
 * clicks on the button to onBtnConnectedClick. The button view is kept so unbind can remove its
 * listener after clearing the fragment's fields; a second unbind call throws.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class BindWifiDesFragment_ViewBinding implements Unbinder {
  private BindWifiDesFragment target;

  private View connectedBtnView;

  @UiThread
  public BindWifiDesFragment_ViewBinding(final BindWifiDesFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    View view;
    // A missing or wrongly typed view here fails at once with a message naming the field and
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_btn_already_connect, "field 'mTvBtnConnected' and method 'onBtnConnectedClick'");
    target.mTvBtnConnected = Utils.castView(view, R.id.tv_btn_already_connect, "field 'mTvBtnConnected'", TextView.class);
    connectedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBtnConnectedClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWifiDesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mTvBtnConnected = null;

    // Removing the listener drops the reference it holds to the fragment.
    connectedBtnView.setOnClickListener(null);
    connectedBtnView = null;
  }
}
