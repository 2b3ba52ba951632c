/*
 * Wires an SSIDDialog to its inflated layout: six views are looked up by id and stored in the
 * dialog's fields. Clicks on the positive, negative and delete views are sent to onPositiveClick,
 * onNegativeClick and onIvDeleteClick. unbind clears the fields and detaches the listeners, and a
 * second call throws.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class SSIDDialog_ViewBinding implements Unbinder {
  private SSIDDialog target;

  /**
   * Kept only so unbind can remove the positive button's listener; negativeView and deleteView
   * play the same role.
   */
  private View positiveView;

  private View negativeView;

  private View deleteView;

  @UiThread
  public SSIDDialog_ViewBinding(final SSIDDialog target, View source) {
    this.target = target;

    View view;
    target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
    target.m_editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit_text, "field 'm_editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
    target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
    positiveView = view;
    // Debouncing ignores a click that follows another too closely, so a double tap on confirm does
    // not report the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'm_negativeBtn' and method 'onNegativeClick'");
    target.m_negativeBtn = Utils.castView(view, R.id.btn_negative, "field 'm_negativeBtn'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'mIvDelete' and method 'onIvDeleteClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_img_delete, "field 'mIvDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDeleteClick();
      }
    });
    // gatename has no click handler, so only the field is set here, and unbind just nulls it.
    target.gatename = Utils.findRequiredViewAsType(source, R.id.gatename, "field 'gatename'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSIDDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_headerTxt = null;
    target.m_editText = null;
    target.m_positiveBtn = null;
    target.m_negativeBtn = null;
    target.mIvDelete = null;
    target.gatename = null;

    // Removing the listeners drops the views' references to the anonymous classes that hold the
    // dialog.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
