/*
 * Wires a TywgDialog to its inflated views. The constructor looks up the header text and the two
 * buttons by id, assigns them to the dialog's fields, and routes debounced clicks to
 * onPositiveClick and onNegativeClick. The button views are kept here so unbind can detach their
 * listeners after clearing the dialog's fields, and unbind may run only once per binding.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class TywgDialog_ViewBinding implements Unbinder {
  private TywgDialog target;

  /**
   * Kept apart from the dialog's field because unbind nulls that field before removing this view's
   * listener.
   */
  private View positiveBtnView;

  private View negativeBtnView;

  @UiThread
  public TywgDialog_ViewBinding(final TywgDialog target, View source) {
    this.target = target;

    target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
    target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
    positiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'm_negativeBtn' and method 'onNegativeClick'");
    target.m_negativeBtn = Utils.castView(view, R.id.btn_negative, "field 'm_negativeBtn'", TextView.class);
    negativeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TywgDialog target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_headerTxt = null;
    target.m_positiveBtn = null;
    target.m_negativeBtn = null;

    positiveBtnView.setOnClickListener(null);
    positiveBtnView = null;
    negativeBtnView.setOnClickListener(null);
    negativeBtnView = null;
  }
}
