/*
 * Connects WifiChannelActivity's annotated fields to the views in its layout and routes clicks on
 * three buttons to its handler methods. The constructor looks up each view by id and stores it in
 * the activity. For each of the three buttons it attaches a DebouncingOnClickListener that calls
 * onAutoChangeBtnClick, onBtnChannelDetailClick or onBtnNodataClick. unbind reverses this by
 * clearing the fields and listeners, and may run only once per binding.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WifiChannelActivity_ViewBinding implements Unbinder {
  private WifiChannelActivity target;

  /**
   * Kept so unbind can detach the listener set on each of the three clickable views.
   */
  private View viewAutoChange;

  private View viewChannelDetail;

  private View viewNoDataBtn;

  @UiThread
  public WifiChannelActivity_ViewBinding(WifiChannelActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiChannelActivity_ViewBinding(final WifiChannelActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the layout lacks the id
    // or the view has another type, rather than leaving the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    target.mLlChannelMainLayout = Utils.findRequiredViewAsType(source, R.id.ll_channel_custom_view, "field 'mLlChannelMainLayout'", LinearLayout.class);
    target.mSvMainLayout = Utils.findRequiredViewAsType(source, R.id.sv_main_layout, "field 'mSvMainLayout'", ScrollView.class);
    target.mTvCurrentChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel_value, "field 'mTvCurrentChannel'", TextView.class);
    target.mTvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_score_value, "field 'mTvCurrentScore'", TextView.class);
    target.mRvRadioGroup = Utils.findRequiredViewAsType(source, R.id.recycler_view_radio_group, "field 'mRvRadioGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_auto_change, "field 'mTvAutoChangeBtn' and method 'onAutoChangeBtnClick'");
    target.mTvAutoChangeBtn = Utils.castView(view, R.id.tv_auto_change, "field 'mTvAutoChangeBtn'", TextView.class);
    viewAutoChange = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap reaches
    // onAutoChangeBtnClick once rather than starting two channel change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoChangeBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel_detail, "field 'mTvChannelDetailBtn' and method 'onBtnChannelDetailClick'");
    target.mTvChannelDetailBtn = Utils.castView(view, R.id.tv_channel_detail, "field 'mTvChannelDetailBtn'", TextView.class);
    viewChannelDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnChannelDetailClick();
      }
    });
    target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout_wrapper, "field 'mRlMainLayout'", RelativeLayout.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'onBtnNodataClick'");
    target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    viewNoDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNodataClick();
      }
    });
  }

  /**
   * Nulls target first, so a second call throws "Bindings already cleared.". It then clears each
   * view field so the activity no longer refers to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mLlChannelMainLayout = null;
    target.mSvMainLayout = null;
    target.mTvCurrentChannel = null;
    target.mTvCurrentScore = null;
    target.mRvRadioGroup = null;
    target.mTvAutoChangeBtn = null;
    target.mTvChannelDetailBtn = null;
    target.mRlMainLayout = null;
    target.mRlNoData = null;
    target.mTvNoData = null;
    target.mTvNodataBtn = null;

    // Removing the listeners drops the reference to the activity that the views hold through the
    // anonymous listener classes.
    viewAutoChange.setOnClickListener(null);
    viewAutoChange = null;
    viewChannelDetail.setOnClickListener(null);
    viewChannelDetail = null;
    viewNoDataBtn.setOnClickListener(null);
    viewNoDataBtn = null;
  }
}
