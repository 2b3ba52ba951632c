/*
 * Binds GameSearchActivity's fields and click handlers to views found under a root view, and
 * releases them again in unbind. Display-only views are looked up and assigned. The toolbar search
 * button, the start button and the back area also get debouncing listeners, and those views are
 * kept so unbind can detach them. unbind nulls the activity's fields and listeners and throws if
 * called a second time.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class GameSearchActivity_ViewBinding implements Unbinder {
  private GameSearchActivity target;

  private View viewToolbarRight;

  private View viewStartAcc;

  private View viewRlLeft;

  @UiThread
  public GameSearchActivity_ViewBinding(GameSearchActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSearchActivity_ViewBinding(final GameSearchActivity target, View source) {
    this.target = target;

    View view;
    // These views only need a field. Each lookup fails if the id is missing or the view has
    // another type, and the quoted text names the field in that error.
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.text_left = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'text_left'", TextView.class);
    // One lookup serves both the toolbar_right field and the searchClick handler. The view is kept
    // so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'searchClick'");
    target.toolbar_right = Utils.castView(view, R.id.toolbar_right, "field 'toolbar_right'", TextView.class);
    viewToolbarRight = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    // btn_startacc is wired the same way, forwarding to startaccClick.
    view = Utils.findRequiredView(source, R.id.btn_startacc, "field 'btn_startacc' and method 'startaccClick'");
    target.btn_startacc = Utils.castView(view, R.id.btn_startacc, "field 'btn_startacc'", TextView.class);
    viewStartAcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startaccClick(clickedView);
      }
    });
    target.text_no_game = Utils.findRequiredViewAsType(source, R.id.text_no_game, "field 'text_no_game'", TextView.class);
    target.select_title = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'select_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The activity has no field for rl_left, only backClick, so just the view is kept.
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
    GameSearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_search = null;
    target.et_search = null;
    target.text_left = null;
    target.toolbar_right = null;
    target.btn_startacc = null;
    target.text_no_game = null;
    target.select_title = null;
    target.mRecyclerView = null;

    // Detaching the listeners stops the kept views from calling into the released activity.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewStartAcc.setOnClickListener(null);
    viewStartAcc = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
