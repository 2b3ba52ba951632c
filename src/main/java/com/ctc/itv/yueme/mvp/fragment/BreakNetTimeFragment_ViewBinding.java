/*
 * Binds the views of a BreakNetTimeFragment layout to the fragment's fields and routes three click
 * targets to its handlers; unbind undoes both. The constructor looks each view up by id under the
 * given root view. The toolbar_right view becomes both a field and a click target. The
 * rl_open_time and rl_close_time rows share onOpenTimeClick and pass the clicked view, so that
 * handler has to tell them apart by the view's id.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ctc.itv.yueme.R;

public class BreakNetTimeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private BreakNetTimeFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view; the two fields below serve
   * the same purpose for the open-time and close-time rows.
   */
  private View viewToolbarRight;

  private View viewOpenTime;

  private View viewCloseTime;

  @UiThread
  public BreakNetTimeFragment_ViewBinding(final BreakNetTimeFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    // Looked up once without a type because the same view is needed both for the typed field cast
    // below and for the click listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_right, "field 'mTvEdit' and method 'onConfirmBtnClick'");
    target.mTvEdit = butterknife.internal.Utils.castView(view, R.id.toolbar_right, "field 'mTvEdit'", TextView.class);
    viewToolbarRight = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmBtnClick();
      }
    });
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_week_layout, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvOpenTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_open_time_value, "field 'mTvOpenTime'", TextView.class);
    target.mTvCloseTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_close_time_value, "field 'mTvCloseTime'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_open_time, "method 'onOpenTimeClick'");
    viewOpenTime = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenTimeClick(clickedView);
      }
    });
    // The description names only the method, because this row sets no field.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_close_time, "method 'onOpenTimeClick'");
    viewCloseTime = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenTimeClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakNetTimeFragment target = this.target;
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mTvEdit = null;
    target.mRecyclerView = null;
    target.mTvOpenTime = null;
    target.mTvCloseTime = null;

    // Removing the listeners drops the views' references to the fragment captured in the anonymous
    // listeners.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewOpenTime.setOnClickListener(null);
    viewOpenTime = null;
    viewCloseTime.setOnClickListener(null);
    viewCloseTime = null;
  }
}
