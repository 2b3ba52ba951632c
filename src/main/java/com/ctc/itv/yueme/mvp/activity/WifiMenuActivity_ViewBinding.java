/*
 * Connects a WifiMenuActivity to its layout by finding five required views under a source view and
 * storing two of them as CardView fields on the activity. Clicks on all five go to the activity's
 * cardClick through debouncing listeners. Each clicked view is also kept in a field here so that
 * unbind can detach its listener. unbind clears the target first, then the activity's fields and
 * every listener, and a second call throws.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WifiMenuActivity_ViewBinding implements Unbinder {
  private WifiMenuActivity target;

  private View view2131296526;

  private View view2131296527;

  private View view2131296523;

  private View view2131296522;

  private View view2131296525;

  @UiThread
  public WifiMenuActivity_ViewBinding(WifiMenuActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiMenuActivity_ViewBinding(final WifiMenuActivity target, View source) {
    this.target = target;

    View view;
    // The single lookup serves both the CardView field and the click listener, so the view is
    // looked up only once.
    view = Utils.findRequiredView(source, R.id.wifi_fangke, "field 'wifi_fangke' and method 'cardClick'");
    target.wifi_fangke = Utils.castView(view, R.id.wifi_fangke, "field 'wifi_fangke'", CardView.class);
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_xingdao, "field 'wifi_xingdao' and method 'cardClick'");
    target.wifi_xingdao = Utils.castView(view, R.id.wifi_xingdao, "field 'wifi_xingdao'", CardView.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardClick(v);
      }
    });
    // wifi_set, wifi_elink and wifi_time have no field on the activity, so only their listener is
    // wired, and the view is held here so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.wifi_set, "method 'cardClick'");
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_elink, "method 'cardClick'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_time, "method 'cardClick'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any repeat call fail at the check above instead of
    // clearing twice.
    this.target = null;

    target.wifi_fangke = null;
    target.wifi_xingdao = null;

    // Each listener holds a reference to the activity, so removing it lets the activity be
    // released even if these views outlive it.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
  }
}
