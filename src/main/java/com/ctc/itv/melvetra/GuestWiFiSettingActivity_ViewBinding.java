/*
 * Binds GuestWiFiSettingActivity's view fields to views in a source view and routes clicks on five
 * of those views to the activity's handlers. The constructor looks up each required view by id and
 * casts it into the target field. For each clickable view it keeps a reference and installs a
 * DebouncingOnClickListener that calls the matching method. unbind reverses this: it nulls the
 * target's fields, removes the listeners and drops the references, and it may run only once.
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

public class GuestWiFiSettingActivity_ViewBinding implements Unbinder {
  private GuestWiFiSettingActivity target;

  /**
   * The five clickable views are kept so that unbind can remove their listeners.
   */
  private View viewWifiName;

  private View viewWifiPasswd;

  private View viewWifiPasswdIcon;

  private View viewWifiSwitch;

  private View viewOpenDuration;

  @UiThread
  public GuestWiFiSettingActivity_ViewBinding(final GuestWiFiSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the error reported when the id is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.tv_wifi_name, "field 'mTvWifiName' and method 'onTvWifiNameClick'");
    target.mTvWifiName = Utils.castView(view, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    viewWifiName = view;
    // The debouncing listener drops a rapid repeat click, so the handler does not start a second
    // dialog or request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvWifiNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi_passwd, "field 'mTvWifiPasswd' and method 'onTvWifiPasswdClick'");
    target.mTvWifiPasswd = Utils.castView(view, R.id.tv_wifi_passwd, "field 'mTvWifiPasswd'", TextView.class);
    viewWifiPasswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvWifiPasswdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wifi_passwd_icon, "field 'mIvWifiPasswdIcon' and method 'onIvWifiPswIconClick'");
    target.mIvWifiPasswdIcon = Utils.castView(view, R.id.iv_wifi_passwd_icon, "field 'mIvWifiPasswdIcon'", ImageView.class);
    viewWifiPasswdIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvWifiPswIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wifi_switch, "field 'mImgWifiSwitch' and method 'onImgWifiSwitchBtnClick'");
    target.mImgWifiSwitch = Utils.castView(view, R.id.img_wifi_switch, "field 'mImgWifiSwitch'", ImageView.class);
    viewWifiSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgWifiSwitchBtnClick();
      }
    });
    // rl_wifi_password and tv_guest_wifi_describe have no click handler, so only a typed lookup is
    // needed and no reference is kept.
    target.mRlWifiPassword = Utils.findRequiredViewAsType(source, R.id.rl_wifi_password, "field 'mRlWifiPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open_duration_value, "field 'mTvOpenDuration' and method 'onTvOpenDuratonClick'");
    target.mTvOpenDuration = Utils.castView(view, R.id.tv_open_duration_value, "field 'mTvOpenDuration'", TextView.class);
    viewOpenDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvOpenDuratonClick();
      }
    });
    target.mTvGuestWifiDes = Utils.findRequiredViewAsType(source, R.id.tv_guest_wifi_describe, "field 'mTvGuestWifiDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestWiFiSettingActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiName = null;
    target.mTvWifiPasswd = null;
    target.mIvWifiPasswdIcon = null;
    target.mImgWifiSwitch = null;
    target.mRlWifiPassword = null;
    target.mTvOpenDuration = null;
    target.mTvGuestWifiDes = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    viewWifiName.setOnClickListener(null);
    viewWifiName = null;
    viewWifiPasswd.setOnClickListener(null);
    viewWifiPasswd = null;
    viewWifiPasswdIcon.setOnClickListener(null);
    viewWifiPasswdIcon = null;
    viewWifiSwitch.setOnClickListener(null);
    viewWifiSwitch = null;
    viewOpenDuration.setOnClickListener(null);
    viewOpenDuration = null;
  }
}
