/*
 * Connects NewGuestWiFiActivity's three views to its fields and its two click methods, and unbind
 * releases them again. The constructor looks up each view by id in the source view and casts it to
 * the field's type. For the switch and the settings row it also installs a debouncing listener
 * that calls the matching method. Those two views are kept in this object so that unbind can
 * remove their listeners.
 */
package com.ctc.itv.melvetra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewGuestWiFiActivity_ViewBinding implements Unbinder {
  private NewGuestWiFiActivity target;

  private View viewImgWifiSwitch;

  private View viewRlSetting;

  @UiThread
  public NewGuestWiFiActivity_ViewBinding(final NewGuestWiFiActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method this id serves and is used in the error
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.img_wifi_switch, "field 'mImgWifiSwitchBtn' and method 'onImgWifiSwitchBtnClick'");
    target.mImgWifiSwitchBtn = Utils.castView(view, R.id.img_wifi_switch, "field 'mImgWifiSwitchBtn'", ImageView.class);
    viewImgWifiSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgWifiSwitchBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'mRlSettingLayout' and method 'onRlSettingClick'");
    target.mRlSettingLayout = Utils.castView(view, R.id.rl_setting, "field 'mRlSettingLayout'", RelativeLayout.class);
    viewRlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlSettingClick();
      }
    });
    target.mTvWifiSSid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'mTvWifiSSid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGuestWiFiActivity target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgWifiSwitchBtn = null;
    target.mRlSettingLayout = null;
    target.mTvWifiSSid = null;

    viewImgWifiSwitch.setOnClickListener(null);
    viewImgWifiSwitch = null;
    viewRlSetting.setOnClickListener(null);
    viewRlSetting = null;
  }
}
