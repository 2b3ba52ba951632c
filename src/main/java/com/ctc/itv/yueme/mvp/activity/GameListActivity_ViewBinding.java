/*
 * Binds GameListActivity's fields and click handlers to views found under a root view, and
 * releases them again in unbind. The search, start and back views are kept in fields so their
 * listeners can be removed later. select_title and the recycler view are only looked up and
 * assigned. unbind may run only once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class GameListActivity_ViewBinding implements Unbinder {
  private GameListActivity target;

  private View viewTvSearch;

  private View viewStartAcc;

  private View viewRlLeft;

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListActivity_ViewBinding(final GameListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tv_search field and the searchClick handler. A missing id or a
    // view of another type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'searchClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    viewTvSearch = view;
    // The debouncing listener suppresses rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_startacc, "field 'btn_startacc' and method 'startaccClick'");
    target.btn_startacc = Utils.castView(view, R.id.btn_startacc, "field 'btn_startacc'", TextView.class);
    viewStartAcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startaccClick(clickedView);
      }
    });
    target.select_title = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'select_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The activity has no field for rl_left, only backClick, so just the view is kept for
    // detaching later.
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
    GameListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_search = null;
    target.btn_startacc = null;
    target.select_title = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the kept views from calling into the released activity.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewStartAcc.setOnClickListener(null);
    viewStartAcc = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
