/*
 * Binds a SafeCenterActivity's layout to the activity's view fields and click handlers, and later
 * undoes that binding. The constructor looks up each view by resource id under a source view and
 * checks it against the field's widget class. It assigns each view straight into a field of the
 * activity and throws as soon as a required id is missing or has the wrong type. Tappable views
 * also get a DebouncingOnClickListener that forwards to the activity's onStartTestClick or
 * onWiFiStateHandleClick, and the binder keeps each of those views in its own field. unbind may
 * run once per instance: it nulls every bound activity field, then detaches and drops each
 * listener view.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

/**
 * Holds only the bound activity and the views that got listeners; every other bound view is kept
 * in a field of SafeCenterActivity itself.
 */
public class SafeCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; a null here is how unbind detects
   * that the bindings were already cleared.
   */
  private SafeCenterActivity activity;

  /**
   * Each View field of this binder keeps one view that received a click listener, so unbind can
   * still remove that listener after the matching activity field has been set to null.
   */
  private View circleWhiteView;

  private View wifiEnable2HandleView;

  private View wifiEnable5HandleView;

  private View wifiLevel2HandleView;

  private View wifiLevel5HandleView;

  private View wifiChannel2HandleView;

  private View wifiTimerEnableHandleView;

  private View wifiNameHide2HandleView;

  private View wifiNameHide5HandleView;

  private View guestWifiEnableHandleView;

  private View guestWifiPswHandleView;

  private View wifiPwd24GHandleView;

  private View wifiPwd5GHandleView;

  /**
   * The restart view and the four summary-row views below share onWiFiStateHandleClick with the
   * Wi-Fi handle views, so that one handler is reached from many views and gets the clicked view
   * as its only way to tell them apart.
   */
  private View restartNowView;

  private View gatewayStatePreView;

  private View wifiStatePreView;

  private View safeProtectPreView;

  private View networkStatePreView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window; the
   * activity's layout must already be set, otherwise the first required lookup finds nothing and
   * throws.
   */
  @UiThread
  public SafeCenterActivity_ViewBinding(SafeCenterActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed sequence and stop at the first failure: findRequiredView and
   * findRequiredViewAsType throw IllegalStateException when the id is absent, quoting the
   * description string, and a class mismatch also throws, so fields bound before the failure stay
   * set and later ones are left untouched.
   */
  @UiThread
  public SafeCenterActivity_ViewBinding(final SafeCenterActivity target, View source) {
    // Stored first so that unbind reaches the same activity later; the rest of the constructor
    // writes to target directly rather than through this field.
    this.activity = target;

    // Scratch variable reused for every view that needs both a field and a click listener; each
    // use is overwritten by the next findRequiredView call, so it is only valid until then.
    View view;
    // Plain lookup form: find the view, check its class, assign it to the activity field; no
    // listener is attached, so no binder field is needed.
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
    target.mTvNodataBtn = Utils.findRequiredViewAsType(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    // Toolbar title and toolbar are bound like any other view; the string in each call names the
    // field so a failure message points at it.
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvScanImg = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScanImg'", ImageView.class);
    target.mTvStartTest = Utils.findRequiredViewAsType(source, R.id.tv_start_test, "field 'mTvStartTest'", TextView.class);
    // The four state icons, the four value layouts and the four progress bars below form parallel
    // sets for the gateway, Wi-Fi, safe-protect and network rows.
    target.mIvStateGateway = Utils.findRequiredViewAsType(source, R.id.iv_gateway_state, "field 'mIvStateGateway'", ImageView.class);
    target.mIvStateWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi_state, "field 'mIvStateWifi'", ImageView.class);
    target.mIvSafeProtect = Utils.findRequiredViewAsType(source, R.id.iv_safe_protect, "field 'mIvSafeProtect'", ImageView.class);
    target.mIvStateNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network_state, "field 'mIvStateNetwork'", ImageView.class);
    target.mRlGatewayStateValue = Utils.findRequiredViewAsType(source, R.id.rl_gateway_state_value, "field 'mRlGatewayStateValue'", RelativeLayout.class);
    target.mRlWifiStateValue = Utils.findRequiredViewAsType(source, R.id.rl_wifi_state_value, "field 'mRlWifiStateValue'", RelativeLayout.class);
    target.mRlSafeProtectValue = Utils.findRequiredViewAsType(source, R.id.rl_safe_protect_value, "field 'mRlSafeProtectValue'", RelativeLayout.class);
    target.mRlNetworkStateValue = Utils.findRequiredViewAsType(source, R.id.rl_network_state_value, "field 'mRlNetworkStateValue'", RelativeLayout.class);
    // Value text views with no click handling; the activity fills them in after binding.
    target.mTvCpuValue = Utils.findRequiredViewAsType(source, R.id.tv_cpu_value, "field 'mTvCpuValue'", TextView.class);
    target.mTvRamValue = Utils.findRequiredViewAsType(source, R.id.tv_ram_value, "field 'mTvRamValue'", TextView.class);
    target.mTvTempValue = Utils.findRequiredViewAsType(source, R.id.tv_temp_value, "field 'mTvTempValue'", TextView.class);
    target.mRlTempLayout = Utils.findRequiredViewAsType(source, R.id.rl_temp_layout, "field 'mRlTempLayout'", RelativeLayout.class);
    target.mTvDurationValue = Utils.findRequiredViewAsType(source, R.id.tv_duration_value, "field 'mTvDurationValue'", TextView.class);
    // Two-step form for clickable views: findRequiredView returns the untyped view so the same
    // object can be cast into the activity field and also kept in circleWhiteView. The description
    // names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.iv_circle_white, "field 'mIvCircleWhite' and method 'onStartTestClick'");
    target.mIvCircleWhite = Utils.castView(view, R.id.iv_circle_white, "field 'mIvCircleWhite'", ImageView.class);
    // Kept so unbind can detach the listener; mIvCircleWhite alone would not do, because unbind
    // nulls it first.
    circleWhiteView = view;
    // DebouncingOnClickListener takes the platform click and calls doClick only when it is not
    // holding back a repeat, so a fast double tap does not reach onStartTestClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        // The clicked view is dropped here because onStartTestClick takes no arguments.
        target.onStartTestClick();
      }
    });
    // Progress bars sit in the same layout rows as the state icons above; they are bound by the
    // plain form because nothing here clicks them.
    target.mPbGatewayState = Utils.findRequiredViewAsType(source, R.id.pb_gateway_state, "field 'mPbGatewayState'", ProgressBar.class);
    target.mPbWifiState = Utils.findRequiredViewAsType(source, R.id.pb_wifi_state, "field 'mPbWifiState'", ProgressBar.class);
    target.mPbSafeProtect = Utils.findRequiredViewAsType(source, R.id.pb_safe_protect, "field 'mPbSafeProtect'", ProgressBar.class);
    target.mPbNetworkState = Utils.findRequiredViewAsType(source, R.id.pb_network_state, "field 'mPbNetworkState'", ProgressBar.class);
    // The scroll container and main layout are bound together with the Wi-Fi row layouts that
    // follow, which the activity can show or hide as whole rows.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_main_layout, "field 'mScrollView'", ScrollView.class);
    target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'mRlMainLayout'", RelativeLayout.class);
    target.mRlWifiEnable5G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_enable_5G, "field 'mRlWifiEnable5G'", RelativeLayout.class);
    target.mRlWifiLevel5G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_level_5G, "field 'mRlWifiLevel5G'", RelativeLayout.class);
    target.mRlWifiChannel5G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_channel_5G, "field 'mRlWifiChannel5G'", RelativeLayout.class);
    target.mRlWifiChannel24G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_channel_24G, "field 'mRlWifiChannel24G'", RelativeLayout.class);
    target.mRlWifiNameHide2G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_name_hide_2_pre, "field 'mRlWifiNameHide2G'", RelativeLayout.class);
    target.mRlWifiNameHide5G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_name_hide_5_pre, "field 'mRlWifiNameHide5G'", RelativeLayout.class);
    // Each Wi-Fi setting below is a pair: a value TextView bound plainly and a handle TextView
    // bound with a listener that forwards to onWiFiStateHandleClick.
    target.mTvWifiEnable2Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_enable_2_value, "field 'mTvWifiEnable2Value'", TextView.class);
    // Enable2 handle; its listener view is stored in wifiEnable2HandleView before the listener is
    // attached, so the binder field is set even if setOnClickListener throws.
    view = Utils.findRequiredView(source, R.id.tv_wifi_enable_2_handle, "field 'mTvWifiEnable2Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiEnable2Handle = Utils.castView(view, R.id.tv_wifi_enable_2_handle, "field 'mTvWifiEnable2Handle'", TextView.class);
    wifiEnable2HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        // Passes the clicked view through; all handles wired to onWiFiStateHandleClick arrive at
        // the same method, and this argument is what distinguishes them.
        target.onWiFiStateHandleClick(view);
      }
    });
    // Same value-then-handle pattern for Enable5; if the id on either view is missing, binding
    // stops here.
    target.mTvWifiEnable5Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_enable_5_value, "field 'mTvWifiEnable5Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_enable_5_handle, "field 'mTvWifiEnable5Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiEnable5Handle = Utils.castView(view, R.id.tv_wifi_enable_5_handle, "field 'mTvWifiEnable5Handle'", TextView.class);
    wifiEnable5HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Level2 pair, wired exactly as the Enable pairs.
    target.mTvWifiLevel2Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_level_2_value, "field 'mTvWifiLevel2Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_level_2_handle, "field 'mTvWifiLevel2Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiLevel2Handle = Utils.castView(view, R.id.tv_wifi_level_2_handle, "field 'mTvWifiLevel2Handle'", TextView.class);
    wifiLevel2HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Level5 pair, wired exactly as Level2.
    target.mTvWifiLevel5Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_level_5_value, "field 'mTvWifiLevel5Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_level_5_handle, "field 'mTvWifiLevel5Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiLevel5Handle = Utils.castView(view, R.id.tv_wifi_level_5_handle, "field 'mTvWifiLevel5Handle'", TextView.class);
    wifiLevel5HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Channel2 pair; its handle gets a listener, unlike the Channel5 handle below.
    target.mTvWifiChannel2Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_channel_2_value, "field 'mTvWifiChannel2Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_channel_2_handle, "field 'mTvWifiChannel2Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiChannel2Handle = Utils.castView(view, R.id.tv_wifi_channel_2_handle, "field 'mTvWifiChannel2Handle'", TextView.class);
    wifiChannel2HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    target.mTvWifiChannel5Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_channel_5_value, "field 'mTvWifiChannel5Value'", TextView.class);
    // mTvWifiChannel5Handle is bound with the plain form and gets no listener, so the binder keeps
    // no field for it and unbind only nulls the activity field.
    target.mTvWifiChannel5Handle = Utils.findRequiredViewAsType(source, R.id.tv_wifi_channel_5_handle, "field 'mTvWifiChannel5Handle'", TextView.class);
    // Timer-enable pair, wired like the other handles.
    target.mTvWifiTimerEnableValue = Utils.findRequiredViewAsType(source, R.id.tv_wifi_timer_enable_value, "field 'mTvWifiTimerEnableValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_timer_enable_handle, "field 'mTvWifiTimerEnableHandle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiTimerEnableHandle = Utils.castView(view, R.id.tv_wifi_timer_enable_handle, "field 'mTvWifiTimerEnableHandle'", TextView.class);
    wifiTimerEnableHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    target.mTvWifiNameHide2Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name_hide_2_value, "field 'mTvWifiNameHide2Value'", TextView.class);
    // mTvOnlineDeviceValue is looked up between the NameHide2 value and its handle; order only
    // decides which lookup throws first when several ids are missing.
    target.mTvOnlineDeviceValue = Utils.findRequiredViewAsType(source, R.id.tv_online_device_value, "field 'mTvOnlineDeviceValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_name_hide_2_handle, "field 'mTvWifiNameHide2Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiNameHide2Handle = Utils.castView(view, R.id.tv_wifi_name_hide_2_handle, "field 'mTvWifiNameHide2Handle'", TextView.class);
    wifiNameHide2HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // NameHide5 pair, wired like NameHide2.
    target.mTvWifiNameHide5Value = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name_hide_5_value, "field 'mTvWifiNameHide5Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_name_hide_5_handle, "field 'mTvWifiNameHide5Handle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiNameHide5Handle = Utils.castView(view, R.id.tv_wifi_name_hide_5_handle, "field 'mTvWifiNameHide5Handle'", TextView.class);
    wifiNameHide5HandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Guest Wi-Fi enable and password pairs follow the same value-then-handle pattern.
    target.mTvGuestWifiEnableValue = Utils.findRequiredViewAsType(source, R.id.tv_guest_wifi_enable_value, "field 'mTvGuestWifiEnableValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest_wifi_enable_handle, "field 'mTvGuestWifiEnableHandle' and method 'onWiFiStateHandleClick'");
    target.mTvGuestWifiEnableHandle = Utils.castView(view, R.id.tv_guest_wifi_enable_handle, "field 'mTvGuestWifiEnableHandle'", TextView.class);
    guestWifiEnableHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    target.mTvGuestWifiPswValue = Utils.findRequiredViewAsType(source, R.id.tv_guest_wifi_psw_value, "field 'mTvGuestWifiPswValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest_wifi_psw_handle, "field 'mTvGuestWifiPswHandle' and method 'onWiFiStateHandleClick'");
    target.mTvGuestWifiPswHandle = Utils.castView(view, R.id.tv_guest_wifi_psw_handle, "field 'mTvGuestWifiPswHandle'", TextView.class);
    guestWifiPswHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Container layout for the 5G password row, bound plainly so the activity can toggle the whole
    // row.
    target.mRlWifiPwd5G = Utils.findRequiredViewAsType(source, R.id.rl_wifi_pwd_5G, "field 'mRlWifiPwd5G'", RelativeLayout.class);
    // 24G and 5G password pairs; both handles route to onWiFiStateHandleClick.
    target.mTvWifiPwd24GValue = Utils.findRequiredViewAsType(source, R.id.tv_wifi_pwd_24G_value, "field 'mTvWifiPwd24GValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_pwd_24G_handle, "field 'mTvWifiPwd24GHandle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiPwd24GHandle = Utils.castView(view, R.id.tv_wifi_pwd_24G_handle, "field 'mTvWifiPwd24GHandle'", TextView.class);
    wifiPwd24GHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    target.mTvWifiPwd5GValue = Utils.findRequiredViewAsType(source, R.id.tv_wifi_pwd_5G_value, "field 'mTvWifiPwd5GValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_pwd_5G_handle, "field 'mTvWifiPwd5GHandle' and method 'onWiFiStateHandleClick'");
    target.mTvWifiPwd5GHandle = Utils.castView(view, R.id.tv_wifi_pwd_5G_handle, "field 'mTvWifiPwd5GHandle'", TextView.class);
    wifiPwd5GHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Display-only views: the telenet and samba values, the four row arrows, the top and search
    // layouts, and the total score.
    target.mTvTelenetValue = Utils.findRequiredViewAsType(source, R.id.tv_telenet_value, "field 'mTvTelenetValue'", TextView.class);
    target.mTvSambaValue = Utils.findRequiredViewAsType(source, R.id.tv_samba_value, "field 'mTvSambaValue'", TextView.class);
    target.mIvArrowGateway = Utils.findRequiredViewAsType(source, R.id.iv_arrow_gateway, "field 'mIvArrowGateway'", ImageView.class);
    target.mIvArrowWifi = Utils.findRequiredViewAsType(source, R.id.iv_arrow_wifi, "field 'mIvArrowWifi'", ImageView.class);
    target.mIvArrowSafe = Utils.findRequiredViewAsType(source, R.id.iv_arrow_safe, "field 'mIvArrowSafe'", ImageView.class);
    target.mIvArrowNetwork = Utils.findRequiredViewAsType(source, R.id.iv_arrow_network, "field 'mIvArrowNetwork'", ImageView.class);
    target.mRlSafeTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_safe_top_layout, "field 'mRlSafeTopLayout'", RelativeLayout.class);
    target.mRlRouterSearch = Utils.findRequiredViewAsType(source, R.id.rl_router_search, "field 'mRlRouterSearch'", RelativeLayout.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    // Restart text view, wired with the same handler as the Wi-Fi handles rather than a method of
    // its own.
    view = Utils.findRequiredView(source, R.id.tv_restart_right_now, "field 'mTvRestartNow' and method 'onWiFiStateHandleClick'");
    target.mTvRestartNow = Utils.castView(view, R.id.tv_restart_right_now, "field 'mTvRestartNow'", TextView.class);
    restartNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // The four *_pre rows are clickable as whole RelativeLayouts rather than through a handle
    // TextView, and they route to onWiFiStateHandleClick like the handles.
    view = Utils.findRequiredView(source, R.id.rl_gateway_state_pre, "field 'mRlGatewayStatePre' and method 'onWiFiStateHandleClick'");
    target.mRlGatewayStatePre = Utils.castView(view, R.id.rl_gateway_state_pre, "field 'mRlGatewayStatePre'", RelativeLayout.class);
    gatewayStatePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Wi-Fi summary row, same wiring as the gateway row.
    view = Utils.findRequiredView(source, R.id.rl_wifi_state_pre, "field 'mRlWifiStatePre' and method 'onWiFiStateHandleClick'");
    target.mRlWifiStatePre = Utils.castView(view, R.id.rl_wifi_state_pre, "field 'mRlWifiStatePre'", RelativeLayout.class);
    wifiStatePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Safe-protect summary row, same wiring.
    view = Utils.findRequiredView(source, R.id.rl_safe_protect_pre, "field 'mRlSafeProtectPre' and method 'onWiFiStateHandleClick'");
    target.mRlSafeProtectPre = Utils.castView(view, R.id.rl_safe_protect_pre, "field 'mRlSafeProtectPre'", RelativeLayout.class);
    safeProtectPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Network summary row, the last view to receive a listener in the constructor.
    view = Utils.findRequiredView(source, R.id.rl_network_state_pre, "field 'mRlNetworkStatePre' and method 'onWiFiStateHandleClick'");
    target.mRlNetworkStatePre = Utils.castView(view, R.id.rl_network_state_pre, "field 'mRlNetworkStatePre'", RelativeLayout.class);
    networkStatePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onWiFiStateHandleClick(view);
      }
    });
    // Remaining containers are bound last; mRlTelnet is looked up under rl_telenet, so the layout
    // must keep that exact id.
    target.mRlGuestWifiEnable = Utils.findRequiredViewAsType(source, R.id.rl_guest_wifi_enable, "field 'mRlGuestWifiEnable'", RelativeLayout.class);
    target.mRlGuestWifiPsw = Utils.findRequiredViewAsType(source, R.id.rl_guest_wifi_psw, "field 'mRlGuestWifiPsw'", RelativeLayout.class);
    target.mRlTelnet = Utils.findRequiredViewAsType(source, R.id.rl_telenet, "field 'mRlTelnet'", RelativeLayout.class);
    target.mRlSamba = Utils.findRequiredViewAsType(source, R.id.rl_samba, "field 'mRlSamba'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeCenterActivity target = this.activity;
    // A second call finds the activity already null and throws IllegalStateException, so the later
    // listener calls never run on nulled binder fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the instance counts as unbound even if a later step
    // throws.
    this.activity = null;

    // Nulling the activity's view fields drops its references to the views; activity code must not
    // read these fields after unbind or it will get null.
    target.mRlNoData = null;
    target.mTvNodataDes = null;
    target.mTvNodataBtn = null;
    target.mTitleName = null;
    target.mToolbar = null;
    target.mIvScanImg = null;
    target.mTvStartTest = null;
    target.mIvStateGateway = null;
    target.mIvStateWifi = null;
    target.mIvSafeProtect = null;
    target.mIvStateNetwork = null;
    target.mRlGatewayStateValue = null;
    target.mRlWifiStateValue = null;
    target.mRlSafeProtectValue = null;
    target.mRlNetworkStateValue = null;
    target.mTvCpuValue = null;
    target.mTvRamValue = null;
    target.mTvTempValue = null;
    target.mRlTempLayout = null;
    target.mTvDurationValue = null;
    // mIvCircleWhite is nulled here, but its view is still held by circleWhiteView until the
    // listener step below.
    target.mIvCircleWhite = null;
    target.mPbGatewayState = null;
    target.mPbWifiState = null;
    target.mPbSafeProtect = null;
    target.mPbNetworkState = null;
    target.mScrollView = null;
    target.mRlMainLayout = null;
    target.mRlWifiEnable5G = null;
    target.mRlWifiLevel5G = null;
    target.mRlWifiChannel5G = null;
    target.mRlWifiChannel24G = null;
    target.mRlWifiNameHide2G = null;
    target.mRlWifiNameHide5G = null;
    target.mTvWifiEnable2Value = null;
    target.mTvWifiEnable2Handle = null;
    target.mTvWifiEnable5Value = null;
    target.mTvWifiEnable5Handle = null;
    target.mTvWifiLevel2Value = null;
    target.mTvWifiLevel2Handle = null;
    target.mTvWifiLevel5Value = null;
    target.mTvWifiLevel5Handle = null;
    target.mTvWifiChannel2Value = null;
    target.mTvWifiChannel2Handle = null;
    target.mTvWifiChannel5Value = null;
    target.mTvWifiChannel5Handle = null;
    target.mTvWifiTimerEnableValue = null;
    target.mTvWifiTimerEnableHandle = null;
    target.mTvWifiNameHide2Value = null;
    target.mTvOnlineDeviceValue = null;
    target.mTvWifiNameHide2Handle = null;
    target.mTvWifiNameHide5Value = null;
    target.mTvWifiNameHide5Handle = null;
    target.mTvGuestWifiEnableValue = null;
    target.mTvGuestWifiEnableHandle = null;
    target.mTvGuestWifiPswValue = null;
    target.mTvGuestWifiPswHandle = null;
    target.mRlWifiPwd5G = null;
    target.mTvWifiPwd24GValue = null;
    target.mTvWifiPwd24GHandle = null;
    target.mTvWifiPwd5GValue = null;
    target.mTvWifiPwd5GHandle = null;
    target.mTvTelenetValue = null;
    target.mTvSambaValue = null;
    target.mIvArrowGateway = null;
    target.mIvArrowWifi = null;
    target.mIvArrowSafe = null;
    target.mIvArrowNetwork = null;
    target.mRlSafeTopLayout = null;
    target.mRlRouterSearch = null;
    target.mTvTotalScore = null;
    // The restart and *_pre fields are nulled here, while their views still carry listeners until
    // the loop of detach steps below.
    target.mTvRestartNow = null;
    target.mRlGatewayStatePre = null;
    target.mRlWifiStatePre = null;
    target.mRlSafeProtectPre = null;
    target.mRlNetworkStatePre = null;
    target.mRlGuestWifiEnable = null;
    target.mRlGuestWifiPsw = null;
    target.mRlTelnet = null;
    target.mRlSamba = null;

    // Removing each listener breaks the link from the view back to the activity, which every
    // anonymous listener holds through the final target parameter; the field is then nulled so the
    // binder drops the view too. These fields are non-null here because a constructor that returns
    // has set all of them.
    circleWhiteView.setOnClickListener(null);
    circleWhiteView = null;
    wifiEnable2HandleView.setOnClickListener(null);
    wifiEnable2HandleView = null;
    wifiEnable5HandleView.setOnClickListener(null);
    wifiEnable5HandleView = null;
    wifiLevel2HandleView.setOnClickListener(null);
    wifiLevel2HandleView = null;
    wifiLevel5HandleView.setOnClickListener(null);
    wifiLevel5HandleView = null;
    wifiChannel2HandleView.setOnClickListener(null);
    wifiChannel2HandleView = null;
    wifiTimerEnableHandleView.setOnClickListener(null);
    wifiTimerEnableHandleView = null;
    wifiNameHide2HandleView.setOnClickListener(null);
    wifiNameHide2HandleView = null;
    wifiNameHide5HandleView.setOnClickListener(null);
    wifiNameHide5HandleView = null;
    guestWifiEnableHandleView.setOnClickListener(null);
    guestWifiEnableHandleView = null;
    guestWifiPswHandleView.setOnClickListener(null);
    guestWifiPswHandleView = null;
    wifiPwd24GHandleView.setOnClickListener(null);
    wifiPwd24GHandleView = null;
    wifiPwd5GHandleView.setOnClickListener(null);
    wifiPwd5GHandleView = null;
    // Restart and summary-row views are detached in the same order they were bound.
    restartNowView.setOnClickListener(null);
    restartNowView = null;
    gatewayStatePreView.setOnClickListener(null);
    gatewayStatePreView = null;
    wifiStatePreView.setOnClickListener(null);
    wifiStatePreView = null;
    safeProtectPreView.setOnClickListener(null);
    safeProtectPreView = null;
    // After this step the binder holds no view and no activity reference.
    networkStatePreView.setOnClickListener(null);
    networkStatePreView = null;
  }
}
