/*
 * Butter Knife binding for OpinionActivity. The constructor finds the two edit fields and the
 * submit view, stores them in the activity's fields, and sends debounced clicks on submit to
 * submitClick. unbind clears those fields and the listener, and works only once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class OpinionActivity_ViewBinding implements Unbinder {
  private OpinionActivity target;

  private View viewSubmit;

  @UiThread
  public OpinionActivity_ViewBinding(OpinionActivity target) {
    // This form binds against the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpinionActivity_ViewBinding(final OpinionActivity target, View source) {
    this.target = target;

    View view;
    target.opinion_email = Utils.findRequiredViewAsType(source, R.id.opinion_contact, "field 'opinion_email'", EditText.class);
    target.opinion_content = Utils.findRequiredViewAsType(source, R.id.opinion_content, "field 'opinion_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submitClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    // The view is kept here so unbind can still remove its listener after the activity's field has
    // been cleared.
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opinion_email = null;
    target.opinion_content = null;
    target.submit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
