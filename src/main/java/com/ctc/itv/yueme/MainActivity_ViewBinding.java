/*
 * Connects a MainActivity instance to the views of its layout: the constructor looks up each
 * required view by id, stores it in the matching activity field, and gives some of them a click
 * listener that calls one of three activity handlers. The twelve views with listeners are also
 * kept in this object's own fields so that unbind can detach those listeners later. Binding must
 * run on the UI thread after the activity's layout is set, because every lookup is mandatory and
 * fails if an id is missing or its view has a different type. unbind reverses this once: it clears
 * each activity field that was set and removes each listener that was added.
 */
package com.ctc.itv.yueme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.customview.bannerview.ConvenientBanner;
import com.ctc.itv.yueme.customview.circleIndicatorView.CircleIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; it is null after unbind, and that is how a second unbind
   * call is detected.
   */
  private MainActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose for their own views.
   */
  private View viewImgAvatar;

  private View viewToolIcon;

  private View viewSafeIcon;

  private View viewTopologyIcon;

  private View viewDeviceManager;

  private View viewUserPhone;

  private View viewRefresh;

  private View viewWifi;

  private View viewGatewayStatus2;

  /**
   * This field and the two below have no matching activity field, so these references are the only
   * handle on their views.
   */
  private View viewGatewaySetting;

  private View viewMsgCenter;

  private View viewBindGateway;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the assignment inside castView's argument keeps the untyped
    // reference, so the listener can be set on it and it can be stored in a field.
    View view;
    // findRequiredView raises an error quoting the description string when the id is absent, and
    // castView raises one when the view is not an ImageView; this two-step form is used wherever
    // the view also gets a listener.
    target.mImgAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_img_avatar, "field 'mImgAvatar' and method 'onCardClick'"), R.id.iv_img_avatar, "field 'mImgAvatar'", ImageView.class);
    viewImgAvatar = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, and its enabled flag is shared by all such listeners, so near-simultaneous taps on two
    // bound views produce one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    // The tool, safe and topology icons all go to onIconTopRightImgClick, which receives the
    // clicked view and must tell the three apart by its id.
    target.mIvTool = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_tool_icon, "field 'mIvTool' and method 'onIconTopRightImgClick'"), R.id.iv_tool_icon, "field 'mIvTool'", ImageView.class);
    viewToolIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIconTopRightImgClick(clickedView);
      }
    });
    target.mIvSafe = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_safe_icon, "field 'mIvSafe' and method 'onIconTopRightImgClick'"), R.id.iv_safe_icon, "field 'mIvSafe'", ImageView.class);
    viewSafeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIconTopRightImgClick(clickedView);
      }
    });
    target.mIvTopology = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_topology_icon, "field 'mIvTopology' and method 'onIconTopRightImgClick'"), R.id.iv_topology_icon, "field 'mIvTopology'", ImageView.class);
    viewTopologyIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIconTopRightImgClick(clickedView);
      }
    });
    // Views without a listener use findRequiredViewAsType, which does the lookup and type check in
    // one call, and this object keeps no extra reference to them.
    target.mTvApCount = Utils.findRequiredViewAsType(source, R.id.tv_ap_count_value, "field 'mTvApCount'", TextView.class);
    target.mTvCurOLDVCount = Utils.findRequiredViewAsType(source, R.id.tv_current_online_value, "field 'mTvCurOLDVCount'", TextView.class);
    target.mIvDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_device_icon, "field 'mIvDeviceIcon'", ImageView.class);
    target.mIvGateWayIcon = Utils.findRequiredViewAsType(source, R.id.img_gateway_icon, "field 'mIvGateWayIcon'", ImageView.class);
    target.mIvWifiSettingIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_wifi_icon, "field 'mIvWifiSettingIcon'", ImageView.class);
    // Both banners are cast to ConvenientBanner, so the layout must declare that class for these
    // ids or binding fails.
    target.mMsgCterViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_msg_center, "field 'mMsgCterViewpager'", ConvenientBanner.class);
    target.mFaqBarViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_faq_bar_bottom, "field 'mFaqBarViewpager'", ConvenientBanner.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The device manager card must be a CardView in the layout; the click goes to the same
    // onCardClick handler as the avatar.
    target.mCardViewDeviceManager = Utils.castView(view = Utils.findRequiredView(source, R.id.layout_device_manager, "field 'mCardViewDeviceManager' and method 'onCardClick'"), R.id.layout_device_manager, "field 'mCardViewDeviceManager'", CardView.class);
    viewDeviceManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    target.mTvUpLoadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_upload_speed, "field 'mTvUpLoadSpeed'", TextView.class);
    target.mTvDownSpeed = Utils.findRequiredViewAsType(source, R.id.tv_down_speed, "field 'mTvDownSpeed'", TextView.class);
    target.mTvUserName = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_user_phone, "field 'mTvUserName' and method 'onCardClick'"), R.id.tv_user_phone, "field 'mTvUserName'", TextView.class);
    viewUserPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    target.mGateWayName = Utils.findRequiredViewAsType(source, R.id.tv_gateway_name, "field 'mGateWayName'", TextView.class);
    target.mRlNoBand = Utils.findRequiredViewAsType(source, R.id.rl_no_bind, "field 'mRlNoBand'", RelativeLayout.class);
    target.mRlMainViewTop = Utils.findRequiredViewAsType(source, R.id.rl_main_view_top_card, "field 'mRlMainViewTop'", RelativeLayout.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.tips_no_data = Utils.findRequiredViewAsType(source, R.id.tips_no_data, "field 'tips_no_data'", TextView.class);
    // The refresh button is the only view routed to reDataClick instead of onCardClick.
    target.btn_refresh = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'reDataClick'"), R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reDataClick(clickedView);
      }
    });
    // The run-time, progress, RAM and CPU views come in two sets, the second marked with the
    // suffix 2, and every one is required, so the layout must contain all of them.
    target.tv_run_time_day = Utils.findRequiredViewAsType(source, R.id.tv_run_time_day, "field 'tv_run_time_day'", TextView.class);
    target.tv_run_time_hour = Utils.findRequiredViewAsType(source, R.id.tv_run_time_hour, "field 'tv_run_time_hour'", TextView.class);
    target.tv_run_time_minutes = Utils.findRequiredViewAsType(source, R.id.tv_run_time_minutes, "field 'tv_run_time_minutes'", TextView.class);
    target.tv_run_time_day2 = Utils.findRequiredViewAsType(source, R.id.tv_run_time_day2, "field 'tv_run_time_day2'", TextView.class);
    target.tv_run_time_hour2 = Utils.findRequiredViewAsType(source, R.id.tv_run_time_hour2, "field 'tv_run_time_hour2'", TextView.class);
    target.tv_run_time_minutes2 = Utils.findRequiredViewAsType(source, R.id.tv_run_time_minutes2, "field 'tv_run_time_minutes2'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
    target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
    target.router_ram = Utils.findRequiredViewAsType(source, R.id.router_ram, "field 'router_ram'", TextView.class);
    target.router_cpu = Utils.findRequiredViewAsType(source, R.id.router_cpu, "field 'router_cpu'", TextView.class);
    target.router_ram2 = Utils.findRequiredViewAsType(source, R.id.router_ram2, "field 'router_ram2'", TextView.class);
    target.router_cpu2 = Utils.findRequiredViewAsType(source, R.id.router_cpu2, "field 'router_cpu2'", TextView.class);
    target.rl_gateway_hours = Utils.findRequiredViewAsType(source, R.id.rl_gateway_hours, "field 'rl_gateway_hours'", RelativeLayout.class);
    target.rl_gateway_hours2 = Utils.findRequiredViewAsType(source, R.id.rl_gateway_hours2, "field 'rl_gateway_hours2'", RelativeLayout.class);
    target.rl_ram2 = Utils.findRequiredViewAsType(source, R.id.rl_ram2, "field 'rl_ram2'", RelativeLayout.class);
    target.rl_cpu2 = Utils.findRequiredViewAsType(source, R.id.rl_cpu2, "field 'rl_cpu2'", RelativeLayout.class);
    target.rl_gateway_status = Utils.findRequiredViewAsType(source, R.id.rl_gateway_status, "field 'rl_gateway_status'", RelativeLayout.class);
    // Only the second gateway status layout gets a listener; rl_gateway_status just above is bound
    // without one.
    target.rl_gateway_status2 = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_gateway_status2, "field 'rl_gateway_status2' and method 'onCardClick'"), R.id.rl_gateway_status2, "field 'rl_gateway_status2'", RelativeLayout.class);
    viewGatewayStatus2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    target.mRlUpSpeed = Utils.findRequiredViewAsType(source, R.id.rl_up_speed, "field 'mRlUpSpeed'", RelativeLayout.class);
    target.mRlDownSpeed = Utils.findRequiredViewAsType(source, R.id.rl_down_speed, "field 'mRlDownSpeed'", RelativeLayout.class);
    target.mRlTopMid = Utils.findRequiredViewAsType(source, R.id.rl_top_mid, "field 'mRlTopMid'", RelativeLayout.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mTvAqiValue = Utils.findRequiredViewAsType(source, R.id.tv_aqi_value, "field 'mTvAqiValue'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.rl_wifi = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_wifi, "field 'rl_wifi' and method 'onCardClick'"), R.id.rl_wifi, "field 'rl_wifi'", RelativeLayout.class);
    viewWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    // The wifi pager is bound as a plain ViewPager, unlike the two banners above.
    target.mWifiViewpager = Utils.findRequiredViewAsType(source, R.id.wifi_viewpager, "field 'mWifiViewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicator'", CircleIndicator.class);
    // These three views get listeners but no activity field, so the description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.layout_gateway_setting, "method 'onCardClick'");
    viewGatewaySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg_center, "method 'onCardClick'");
    viewMsgCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_gateway, "method 'onCardClick'");
    viewBindGateway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
  }

  /**
   * Throws IllegalStateException if called a second time, because the first call already cleared
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so from here on this instance holds no reference to the activity.
    this.target = null;

    // Nulling each field lets the activity drop its references to the old layout's views; activity
    // code that runs after unbind must not use these fields.
    target.mImgAvatar = null;
    target.mIvTool = null;
    target.mIvSafe = null;
    target.mIvTopology = null;
    target.mTvApCount = null;
    target.mTvCurOLDVCount = null;
    target.mIvDeviceIcon = null;
    target.mIvGateWayIcon = null;
    target.mIvWifiSettingIcon = null;
    target.mMsgCterViewpager = null;
    target.mFaqBarViewpager = null;
    target.mRefreshLayout = null;
    target.mCardViewDeviceManager = null;
    target.mTvUpLoadSpeed = null;
    target.mTvDownSpeed = null;
    target.mTvUserName = null;
    target.mGateWayName = null;
    target.mRlNoBand = null;
    target.mRlMainViewTop = null;
    target.rl_no_data = null;
    target.tips_no_data = null;
    target.btn_refresh = null;
    target.tv_run_time_day = null;
    target.tv_run_time_hour = null;
    target.tv_run_time_minutes = null;
    target.tv_run_time_day2 = null;
    target.tv_run_time_hour2 = null;
    target.tv_run_time_minutes2 = null;
    target.progressBar1 = null;
    target.progressBar2 = null;
    target.progressBar3 = null;
    target.progressBar4 = null;
    target.router_ram = null;
    target.router_cpu = null;
    target.router_ram2 = null;
    target.router_cpu2 = null;
    target.rl_gateway_hours = null;
    target.rl_gateway_hours2 = null;
    target.rl_ram2 = null;
    target.rl_cpu2 = null;
    target.rl_gateway_status = null;
    target.rl_gateway_status2 = null;
    target.mRlUpSpeed = null;
    target.mRlDownSpeed = null;
    target.mRlTopMid = null;
    target.mTvTemp = null;
    target.mTvWeather = null;
    target.mTvAqiValue = null;
    target.mTvCity = null;
    target.rl_wifi = null;
    target.mWifiViewpager = null;
    target.indicator = null;

    // Removing each listener breaks the link from the view back to the activity captured inside
    // the anonymous listener, then the stored view reference is dropped.
    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewToolIcon.setOnClickListener(null);
    viewToolIcon = null;
    viewSafeIcon.setOnClickListener(null);
    viewSafeIcon = null;
    viewTopologyIcon.setOnClickListener(null);
    viewTopologyIcon = null;
    viewDeviceManager.setOnClickListener(null);
    viewDeviceManager = null;
    viewUserPhone.setOnClickListener(null);
    viewUserPhone = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewGatewayStatus2.setOnClickListener(null);
    viewGatewayStatus2 = null;
    viewWifi.setOnClickListener(null);
    viewWifi = null;
    // These last three views are reachable only through this object, so this is the only place
    // where their listeners are cleared.
    viewGatewaySetting.setOnClickListener(null);
    viewGatewaySetting = null;
    viewMsgCenter.setOnClickListener(null);
    viewMsgCenter = null;
    viewBindGateway.setOnClickListener(null);
    viewBindGateway = null;
  }
}
