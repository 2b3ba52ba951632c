/*
 * Binds Topology2Activity's annotated view fields and click handlers to the views of its layout,
 * and releases them again. The constructor looks up each view by id and casts it to the field's
 * type. It also wires the gateway entry and the retry button to onApLayoutItemClick, keeping those
 * two views so unbind can detach their listeners. unbind clears every field and may run only once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class Topology2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as released.
   */
  private Topology2Activity target;

  /**
   * Kept only so unbind can remove the retry button's click listener.
   */
  private View noDataButtonView;

  /**
   * Kept only so unbind can remove the gateway entry's click listener.
   */
  private View onlineDeviceView;

  @UiThread
  public Topology2Activity_ViewBinding(Topology2Activity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Topology2Activity_ViewBinding(final Topology2Activity target, View source) {
    this.target = target;

    // Temporary holder for the two views that need both a field and a click listener.
    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    target.mTvGatewayOnlineDevCount = Utils.findRequiredViewAsType(source, R.id.tv_gateway_main_online_count, "field 'mTvGatewayOnlineDevCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_online_device_list, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.mSvMainLayout = Utils.findRequiredViewAsType(source, R.id.scrollview_main_layout, "field 'mSvMainLayout'", ScrollView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'tv_no_data'", TextView.class);
    // Looked up as a plain view first, so the same instance can be cast into the field, stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'btn_no_data' and method 'onApLayoutItemClick'");
    target.btn_no_data = Utils.castView(view, R.id.tv_no_data_btn, "field 'btn_no_data'", TextView.class);
    noDataButtonView = view;
    // The debouncing listener drops rapid repeat taps, then forwards the view to the activity
    // handler, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApLayoutItemClick(p0);
      }
    });
    target.mRlApLayout = Utils.findRequiredViewAsType(source, R.id.rl_ap_layout, "field 'mRlApLayout'", RelativeLayout.class);
    target.mIvTopoArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_topology_arrow_down, "field 'mIvTopoArrowDown'", ImageView.class);
    // Bound as a plain View, so no cast is needed.
    target.mPlaceSelectCenter = Utils.findRequiredView(source, R.id.place_select_center_hor, "field 'mPlaceSelectCenter'");
    // Same pattern as the retry button: the field, the stored view and the listener all use one
    // lookup.
    view = Utils.findRequiredView(source, R.id.rl_online_device, "field 'mRlOnlineDevice' and method 'onApLayoutItemClick'");
    target.mRlOnlineDevice = Utils.castView(view, R.id.rl_online_device, "field 'mRlOnlineDevice'", RelativeLayout.class);
    onlineDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApLayoutItemClick(p0);
      }
    });
    target.mRlAp1 = Utils.findRequiredViewAsType(source, R.id.rl_ap1, "field 'mRlAp1'", RelativeLayout.class);
    target.mRlAp2 = Utils.findRequiredViewAsType(source, R.id.rl_ap2, "field 'mRlAp2'", RelativeLayout.class);
    target.mRlAp3 = Utils.findRequiredViewAsType(source, R.id.rl_ap3, "field 'mRlAp3'", RelativeLayout.class);
    target.mPlaceHorRight1 = Utils.findRequiredView(source, R.id.place_hor_1_right, "field 'mPlaceHorRight1'");
    target.mPlaceHorRight2 = Utils.findRequiredView(source, R.id.place_hor_2_right, "field 'mPlaceHorRight2'");
    target.mTvGatewaySonOlCount = Utils.findRequiredViewAsType(source, R.id.tv_gateway_son_online_count, "field 'mTvGatewaySonOlCount'", TextView.class);
    target.mTvAp1Count = Utils.findRequiredViewAsType(source, R.id.tv_ap1_count, "field 'mTvAp1Count'", TextView.class);
    target.mTvAp2Count = Utils.findRequiredViewAsType(source, R.id.tv_ap2_count, "field 'mTvAp2Count'", TextView.class);
    target.mTvAp3Count = Utils.findRequiredViewAsType(source, R.id.tv_ap3_count, "field 'mTvAp3Count'", TextView.class);
    target.mRlIndicatorOl = Utils.findRequiredViewAsType(source, R.id.rl_indicator_ol, "field 'mRlIndicatorOl'", RelativeLayout.class);
    target.mRlIndicatorAp1 = Utils.findRequiredViewAsType(source, R.id.rl_indicator_ap1, "field 'mRlIndicatorAp1'", RelativeLayout.class);
    target.mRlIndicatorAp2 = Utils.findRequiredViewAsType(source, R.id.rl_indicator_ap2, "field 'mRlIndicatorAp2'", RelativeLayout.class);
    target.mRlIndicatorAp3 = Utils.findRequiredViewAsType(source, R.id.rl_indicator_ap3, "field 'mRlIndicatorAp3'", RelativeLayout.class);
    target.mIvOlDeviceSelected = Utils.findRequiredViewAsType(source, R.id.iv_online_device_selected, "field 'mIvOlDeviceSelected'", ImageView.class);
    target.mIvAp1Selected = Utils.findRequiredViewAsType(source, R.id.iv_ap1_selected, "field 'mIvAp1Selected'", ImageView.class);
    target.mIvAp2Selected = Utils.findRequiredViewAsType(source, R.id.iv_ap2_selected, "field 'mIvAp2Selected'", ImageView.class);
    target.mIvAp3Selected = Utils.findRequiredViewAsType(source, R.id.iv_ap3_selected, "field 'mIvAp3Selected'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it. A second call throws, because the first one set
   * target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    Topology2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the activity holds no views after unbinding.
    target.mToolbar = null;
    target.mTitleName = null;
    target.mTvGatewayOnlineDevCount = null;
    target.mRecyclerView = null;
    target.rl_no_data = null;
    target.mSvMainLayout = null;
    target.tv_no_data = null;
    target.btn_no_data = null;
    target.mRlApLayout = null;
    target.mIvTopoArrowDown = null;
    target.mPlaceSelectCenter = null;
    target.mRlOnlineDevice = null;
    target.mRlAp1 = null;
    target.mRlAp2 = null;
    target.mRlAp3 = null;
    target.mPlaceHorRight1 = null;
    target.mPlaceHorRight2 = null;
    target.mTvGatewaySonOlCount = null;
    target.mTvAp1Count = null;
    target.mTvAp2Count = null;
    target.mTvAp3Count = null;
    target.mRlIndicatorOl = null;
    target.mRlIndicatorAp1 = null;
    target.mRlIndicatorAp2 = null;
    target.mRlIndicatorAp3 = null;
    target.mIvOlDeviceSelected = null;
    target.mIvAp1Selected = null;
    target.mIvAp2Selected = null;
    target.mIvAp3Selected = null;

    // Detaches the two click listeners, which capture the activity, and then drops the stored
    // views.
    noDataButtonView.setOnClickListener(null);
    noDataButtonView = null;
    onlineDeviceView.setOnClickListener(null);
    onlineDeviceView = null;
  }
}
