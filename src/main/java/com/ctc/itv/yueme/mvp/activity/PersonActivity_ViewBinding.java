/*
 * Butter Knife binding for PersonActivity. The constructor finds the five menu rows and the
 * version text, casts them and stores them in the activity's fields. It attaches a debounced click
 * listener to each row and to the close button, all calling itemClick. Each clickable view is also
 * kept in a private field so unbind can detach its listener. unbind clears the activity's fields
 * and every listener, and throws if called a second time.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

/**
 * 个人中心
 */

public class PersonActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private PersonActivity obj;

  private View relogin;

  private View helpview;

  private View openview;

  private View unbindview;

  private View versionview;

  private View person_closedview;//关闭按钮

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity obj) {
    this(obj, obj.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity obj, View source) {
    this.obj = obj;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_relogin, "field 'll_relogin' and method 'itemClick'");
    obj.ll_relogin = Utils.castView(view, R.id.ll_relogin, "field 'll_relogin'", LinearLayout.class);
    relogin = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main
    // thread's next message runs, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        obj.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'll_help' and method 'itemClick'");
    obj.ll_help = Utils.castView(view, R.id.ll_help, "field 'll_help'", LinearLayout.class);
    helpview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        obj.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_opinion, "field 'll_opinion' and method 'itemClick'");
    obj.ll_opinion = Utils.castView(view, R.id.ll_opinion, "field 'll_opinion'", LinearLayout.class);
    openview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        obj.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unbind, "field 'll_unbind' and method 'itemClick'");
    obj.ll_unbind = Utils.castView(view, R.id.ll_unbind, "field 'll_unbind'", LinearLayout.class);
    unbindview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        obj.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "field 'll_version' and method 'itemClick'");
    obj.ll_version = Utils.castView(view, R.id.ll_version, "field 'll_version'", LinearLayout.class);
    versionview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        obj.itemClick(p0);
      }
    });
    // text_version has no click handler, so no reference is kept for unbind.
    obj.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
    // person_closed has no field in the activity; only its listener is bound, and
    // person_closedview holds the one reference used to detach it.
    view = Utils.findRequiredView(source, R.id.person_closed, "method 'itemClick'");
    person_closedview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        obj.itemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonActivity obj = this.obj;
    if (obj == null) throw new IllegalStateException("Bindings already cleared.");
    this.obj = null;

    obj.ll_relogin = null;
    obj.ll_help = null;
    obj.ll_opinion = null;
    obj.ll_unbind = null;
    obj.ll_version = null;
    obj.text_version = null;
    // The listeners are removed through the saved views, because the activity's fields have
    // already been set to null above.
    relogin.setOnClickListener(null);
    relogin = null;
    helpview.setOnClickListener(null);
    helpview = null;
    openview.setOnClickListener(null);
    openview = null;
    unbindview.setOnClickListener(null);
    unbindview = null;
    versionview.setOnClickListener(null);
    versionview = null;
    person_closedview.setOnClickListener(null);
    person_closedview = null;
  }
}
