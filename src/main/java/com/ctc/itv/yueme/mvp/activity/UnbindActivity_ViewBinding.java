/*
 * Binds UnbindActivity's prompt text and routes clicks on the cancel and confirm buttons to its
 * cancelBtn and confirmBtn methods. Both button views are kept in fields so unbind can detach
 * their listeners later. Unbind may run once, and a second call throws.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class UnbindActivity_ViewBinding implements Unbinder {
  private UnbindActivity mTarget;

  /**
   * Held only so unbind can remove the listener set on this button.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public UnbindActivity_ViewBinding(UnbindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnbindActivity_ViewBinding(final UnbindActivity target, View source) {
    this.mTarget = target;

    target.text_unbind = Utils.findRequiredViewAsType(source, R.id.text_unbind, "field 'text_unbind'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancelBtn'");
    cancelView = view;
    // ButterKnife's debouncing listener drops a repeat click delivered in the same main-thread
    // frame as the previous one, so a fast double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'confirmBtn'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirmBtn(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnbindActivity target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.text_unbind = null;

    // Detaching the listeners lets the buttons drop their references to the activity before the
    // fields are cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
