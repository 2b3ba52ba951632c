/*
 * Connects the views of a device-details layout (avatar, speeds, online time, brand, MAC, IP) to
 * fields of an OnlineDeviceMsgFragment, and routes taps on six views to the fragment's handler
 * methods. The constructor looks up each view by resource id and fails at once if one is missing
 * or has the wrong type. It also keeps the six clickable views in its own fields. unbind() later
 * clears every fragment field and detaches those six listeners, so it must run after the
 * constructor and only once per binding.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class OnlineDeviceMsgFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private OnlineDeviceMsgFragment target;

  /**
   * The six View fields below hold the clickable views only so that unbind() can remove their
   * listeners. The fragment itself keeps no field for card_device_black, rl_avatar or
   * card_break_net_intime.
   */
  private View viewCardConcernDevice;

  private View viewCardLimitSpeed;

  private View viewEditName;

  private View viewCardDeviceBlack;

  private View viewAvatar;

  private View viewCardBreakNet;

  /**
   * Must be called on the UI thread, with source being the root of the fragment's inflated layout.
   * Each Butter Knife lookup throws when an id is absent, so a layout that lacks any of these ids
   * fails here rather than later at a null field.
   */
  @UiThread
  public OnlineDeviceMsgFragment_ViewBinding(final OnlineDeviceMsgFragment target,
      final View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the error message when the lookup fails, naming the
    // field, and any method, that needed the view.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'mTvAvatar'", TextView.class);
    target.mLlDeviceSpeedLayout = Utils.findRequiredViewAsType(source, R.id.ll_device_speed_layout, "field 'mLlDeviceSpeedLayout'", LinearLayout.class);
    // A view that is both a field and a click target is found once as a plain View. It is then
    // cast to its declared type for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.card_concern_device, "field 'mCardConcernDevice' and method 'onCardViewConcernClick'");
    target.mCardConcernDevice = Utils.castView(view, R.id.card_concern_device, "field 'mCardConcernDevice'", CardView.class);
    viewCardConcernDevice = view;
    // Butter Knife's DebouncingOnClickListener drops repeat clicks that arrive before it re-enables
    // itself, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardViewConcernClick();
      }
    });
    target.mLlDeviceSetting = Utils.findRequiredViewAsType(source, R.id.ll_device_setting, "field 'mLlDeviceSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.card_limit_speed, "field 'mCardLimitSpeed' and method 'onCardViewLimitSpeedClick'");
    target.mCardLimitSpeed = Utils.castView(view, R.id.card_limit_speed, "field 'mCardLimitSpeed'", CardView.class);
    viewCardLimitSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardViewLimitSpeedClick();
      }
    });
    target.mTvOnlineTimePre = Utils.findRequiredViewAsType(source, R.id.tv_online_time_pre, "field 'mTvOnlineTimePre'", TextView.class);
    target.mTvOnlineTime = Utils.findRequiredViewAsType(source, R.id.tv_online_time_value, "field 'mTvOnlineTime'", TextView.class);
    target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand_value, "field 'mTvBrand'", TextView.class);
    target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_MAC_value, "field 'mTvMac'", TextView.class);
    target.mTvIP = Utils.findRequiredViewAsType(source, R.id.tv_IP_value, "field 'mTvIP'", TextView.class);
    // The device name goes into the toolbar's title view, and the edit-name button below is the
    // toolbar's right-hand image, so both depend on the toolbar layout being included.
    target.mTvDevName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTvDevName'", TextView.class);
    target.mRlOnlineTime = Utils.findRequiredViewAsType(source, R.id.rl_online_time, "field 'mRlOnlineTime'", RelativeLayout.class);
    target.mRlBrand = Utils.findRequiredViewAsType(source, R.id.rl_brand, "field 'mRlBrand'", RelativeLayout.class);
    target.mRlMac = Utils.findRequiredViewAsType(source, R.id.rl_MAC, "field 'mRlMac'", RelativeLayout.class);
    target.mRlIp = Utils.findRequiredViewAsType(source, R.id.rl_IP, "field 'mRlIp'", RelativeLayout.class);
    target.mTvUploadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_upload_speed, "field 'mTvUploadSpeed'", TextView.class);
    target.mTvDownLoadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_download_speed, "field 'mTvDownLoadSpeed'", TextView.class);
    target.mIvBlack = Utils.findRequiredViewAsType(source, R.id.ivBlack, "field 'mIvBlack'", ImageView.class);
    target.mTvDeviceBlack = Utils.findRequiredViewAsType(source, R.id.tv_device_black, "field 'mTvDeviceBlack'", TextView.class);
    target.mIvConcern = Utils.findRequiredViewAsType(source, R.id.iv_concern, "field 'mIvConcern'", ImageView.class);
    target.mTvDeviceConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern_device, "field 'mTvDeviceConcern'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_img_right, "field 'mIvEditName' and method 'onIvEditNameClick'");
    target.mIvEditName = Utils.castView(view, R.id.toolbar_img_right, "field 'mIvEditName'", ImageView.class);
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvEditNameClick();
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    // These last three views are click targets only, and no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.card_device_black, "method 'onCardViewBlackClick'");
    viewCardDeviceBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardViewBlackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onImgAvatarClick'");
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_break_net_intime, "method 'onCardViewBreakNetClick'");
    viewCardBreakNet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardViewBreakNetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first means a repeated call hits the
    // exception instead of clearing fields on a fragment that was already released.
    OnlineDeviceMsgFragment target = this.target;
    	    if (target == null) {
      	      throw new IllegalStateException("Bindings already cleared.");
      	    }
    	    this.target = null;

    	    // Nulling the fragment's view fields drops its references to the view hierarchy.
    	    // Fragment code that touches these fields after unbinding will see null.
    	    target.mIvAvatar = null;
    target.mTvAvatar = null;
    target.mLlDeviceSpeedLayout = null;
    target.mCardConcernDevice = null;
    target.mLlDeviceSetting = null;
    target.mCardLimitSpeed = null;
    target.mTvOnlineTimePre = null;
    target.mTvOnlineTime = null;
    target.mTvBrand = null;
    target.mTvMac = null;
    target.mTvIP = null;
    target.mTvDevName = null;
    target.mRlOnlineTime = null;
    target.mRlBrand = null;
    target.mRlMac = null;
    target.mRlIp = null;
    target.mTvUploadSpeed = null;
    target.mTvDownLoadSpeed = null;
    target.mIvBlack = null;
    target.mTvDeviceBlack = null;
    target.mIvConcern = null;
    target.mTvDeviceConcern = null;
    target.mIvEditName = null;
    target.mToolBar = null;

    // Each anonymous listener captured target, so removing it from its view breaks the
    // view-to-fragment reference. The stored view is then released as well.
    viewCardConcernDevice.setOnClickListener(null);
    viewCardConcernDevice = null;
    viewCardLimitSpeed.setOnClickListener(null);
    viewCardLimitSpeed = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewCardDeviceBlack.setOnClickListener(null);
    viewCardDeviceBlack = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewCardBreakNet.setOnClickListener(null);
    viewCardBreakNet = null;
  }
}
