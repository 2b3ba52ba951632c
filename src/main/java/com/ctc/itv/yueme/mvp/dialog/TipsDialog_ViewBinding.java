/*
 * Binds a TipsDialog's header, message text and positive button from its inflated layout and
 * routes debounced clicks on the button to onPositiveClick. unbind nulls the three fields and
 * removes the listener, and a second call throws because target is already cleared.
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

public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View positiveView;

  @UiThread
  public TipsDialog_ViewBinding(final TipsDialog target, View source) {
    this.target = target;

    View view;
    target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
    target.m_text = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'm_text'", TextView.class);
    // One lookup serves both the field and the listener, and castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
    target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_headerTxt = null;
    target.m_text = null;
    target.m_positiveBtn = null;

    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
