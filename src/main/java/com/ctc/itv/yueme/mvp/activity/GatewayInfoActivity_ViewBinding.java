/*
 * Connects GatewayInfoActivity's annotated fields to views found under a root view and attaches
 * click listeners that forward to the activity's handler methods. Each clickable view is also kept
 * in a field of this class, so that unbind can detach its listener after clearing the activity's
 * fields. The constructor is meant to run once, after the content view is set, and unbind once; a
 * second unbind throws.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class GatewayInfoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private GatewayInfoActivity target;

  /**
   * Kept only so that unbind can remove this view's listener.
   */
  private View viewRight;

  private View viewCardReboot;

  private View viewCardLed;

  private View viewCardTimeReboot;

  private View viewCardSleep;

  @UiThread
  public GatewayInfoActivity_ViewBinding(GatewayInfoActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayInfoActivity_ViewBinding(final GatewayInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
    // A clickable view is found once, cast into the activity field, and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_img_right, "field 'right' and method 'rightClick'");
    target.right = Utils.castView(view, R.id.toolbar_img_right, "field 'right'", ImageView.class);
    viewRight = view;
    // The debouncing listener collapses rapid repeated clicks, so a quick double tap calls
    // rightClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.rightClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_reboot, "field 'card_reboot' and method 'rebootClick'");
    target.card_reboot = Utils.castView(view, R.id.card_reboot, "field 'card_reboot'", CardView.class);
    viewCardReboot = view;
    // Same pattern for the reboot card, forwarding to rebootClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.rebootClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_led, "field 'card_led' and method 'ledClick'");
    target.card_led = Utils.castView(view, R.id.card_led, "field 'card_led'", CardView.class);
    viewCardLed = view;
    // Forwards to ledClick, which sends the LED request, so debouncing keeps a double tap from
    // sending two toggles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.ledClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_time_reboot, "field 'card_time_reboot' and method 'timeRebootClick'");
    target.card_time_reboot = Utils.castView(view, R.id.card_time_reboot, "field 'card_time_reboot'", CardView.class);
    viewCardTimeReboot = view;
    // Forwards to timeRebootClick, which opens the timed-reboot list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.timeRebootClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_sleep, "field 'card_sleep' and method 'sleepClick'");
    target.card_sleep = Utils.castView(view, R.id.card_sleep, "field 'card_sleep'", CardView.class);
    viewCardSleep = view;
    // Forwards to sleepClick, which sends the sleep request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.sleepClick(v);
      }
    });
    // The remaining views only display data and get no listeners.
    target.icon_sleep = Utils.findRequiredViewAsType(source, R.id.icon_sleep, "field 'icon_sleep'", ImageView.class);
    target.tx_sleep = Utils.findRequiredViewAsType(source, R.id.tx_sleep, "field 'tx_sleep'", TextView.class);
    target.tv_ram = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'tv_ram'", TextView.class);
    target.tv_cpu = Utils.findRequiredViewAsType(source, R.id.tv_cpu, "field 'tv_cpu'", TextView.class);
    target.tv_swversion = Utils.findRequiredViewAsType(source, R.id.tv_swversion, "field 'tv_swversion'", TextView.class);
    target.tv_run_time_day = Utils.findRequiredViewAsType(source, R.id.tv_run_time_day, "field 'tv_run_time_day'", TextView.class);
    target.tv_run_time_hour = Utils.findRequiredViewAsType(source, R.id.tv_run_time_hour, "field 'tv_run_time_hour'", TextView.class);
    target.tv_run_time_minutes = Utils.findRequiredViewAsType(source, R.id.tv_run_time_minutes, "field 'tv_run_time_minutes'", TextView.class);
    target.icon_led = Utils.findRequiredViewAsType(source, R.id.icon_led, "field 'icon_led'", ImageView.class);
    target.ll_time_reboot = Utils.findRequiredViewAsType(source, R.id.ll_time_reboot, "field 'll_time_reboot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayInfoActivity target = this.target;
    // Calling unbind twice throws instead of failing later on the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the marker is set even if a later step throws.
    this.target = null;

    // Nulling the fields lets the activity drop its references to these views.
    target.toolbar = null;
    target.title = null;
    target.right = null;
    target.card_reboot = null;
    target.card_led = null;
    target.card_time_reboot = null;
    target.card_sleep = null;
    target.icon_sleep = null;
    target.tx_sleep = null;
    target.tv_ram = null;
    target.tv_cpu = null;
    target.tv_swversion = null;
    target.tv_run_time_day = null;
    target.tv_run_time_hour = null;
    target.tv_run_time_minutes = null;
    target.icon_led = null;
    target.ll_time_reboot = null;

    // Removing the listeners breaks the link from each view to the anonymous listener holding the
    // target.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewCardReboot.setOnClickListener(null);
    viewCardReboot = null;
    viewCardLed.setOnClickListener(null);
    viewCardLed = null;
    viewCardTimeReboot.setOnClickListener(null);
    viewCardTimeReboot = null;
    viewCardSleep.setOnClickListener(null);
    viewCardSleep = null;
  }
}
