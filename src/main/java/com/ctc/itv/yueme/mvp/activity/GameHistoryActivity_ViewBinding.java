/*
 * Binds GameHistoryActivity's fields and click handlers to views found under a root view, and
 * releases them again in unbind. The constructor looks up each id, casts the view to the field's
 * type and assigns it to the activity. For each clickable id it also keeps the view, so unbind can
 * detach that view's listener. unbind nulls the activity's fields, removes those listeners and may
 * run only once.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class GameHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GameHistoryActivity target;

  private View viewToolbarRight;

  private View viewRlLeft;

  private View viewDeleAll;

  @UiThread
  public GameHistoryActivity_ViewBinding(GameHistoryActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameHistoryActivity_ViewBinding(final GameHistoryActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view has another type. The quoted text
    // names the field or method in that error.
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.text_left = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'text_left'", TextView.class);
    // One lookup serves both the toolbar_right field and the searchClick handler. The view is
    // found once, cast for the field, kept for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'searchClick'");
    target.toolbar_right = Utils.castView(view, R.id.toolbar_right, "field 'toolbar_right'", TextView.class);
    viewToolbarRight = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dele_all, "field 'dele_all' and method 'deleAll'");
    target.dele_all = Utils.castView(view, R.id.dele_all, "field 'dele_all'", TextView.class);
    viewDeleAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleAll(clickedView);
      }
    });
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    // The activity has no field for rl_left, only the backClick handler, so just the view is kept
    // for detaching its listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'backClick'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameHistoryActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_search = null;
    target.et_search = null;
    target.text_left = null;
    target.toolbar_right = null;
    target.dele_all = null;
    target.mFlowLayout = null;

    // Detaching the listeners stops the kept views from calling into the released activity.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewDeleAll.setOnClickListener(null);
    viewDeleAll = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
