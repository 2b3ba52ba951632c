/*
 * Connects a PWDDialog to its inflated layout: the constructor looks up five views by id, stores
 * them in the dialog's fields and sends clicks on the positive, negative and delete views to the
 * dialog's matching handlers. unbind may run once; it nulls those fields and detaches the three
 * listeners, and a second call throws.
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

public class PWDDialog_ViewBinding implements Unbinder {
  private PWDDialog target;

  /**
   * Held only so unbind can remove the listener set on this view; negativeView and deleteView
   * serve the same role.
   */
  private View positiveView;

  private View negativeView;

  private View deleteView;

  @UiThread
  public PWDDialog_ViewBinding(final PWDDialog target, View source) {
    this.target = target;

    View view;
    target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
    target.m_editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit_text, "field 'm_editText'", EditText.class);
    // findRequiredView throws if source lacks this id, so a mismatched layout fails when binding
    // rather than on the first click.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
    target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
    positiveView = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap on confirm runs onPositiveClick once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PWDDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching anything else makes any later unbind fail at the check
    // above.
    this.target = null;

    target.m_headerTxt = null;
    target.m_editText = null;
    target.m_positiveBtn = null;
    target.m_negativeBtn = null;
    target.mIvDelete = null;

    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
