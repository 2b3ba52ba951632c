/*
 * Connects OnlineDeviceMainFragment's @BindView fields to views in the inflated layout and routes
 * clicks on the no-data button to onTvRegetDeviceInfoClick. The constructor looks up each view by
 * id and casts it to its field type; a missing view makes the lookup throw with the quoted field
 * description. unbind reverses this, nulling every bound field and removing the click listener,
 * and it may run only once.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.PagerSlidingTabStrip;
import com.ctc.itv.yueme.customview.ViewPagerCompat;

public class OnlineDeviceMainFragment_ViewBinding implements Unbinder {
  private OnlineDeviceMainFragment target;

  /**
   * Held so unbind can detach the click listener set in the constructor.
   */
  private View noDataButtonView;

  @UiThread
  public OnlineDeviceMainFragment_ViewBinding(final OnlineDeviceMainFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
    target.m_topPagerStripe = Utils.findRequiredViewAsType(source, R.id.top_sliding_tabs, "field 'm_topPagerStripe'", PagerSlidingTabStrip.class);
    target.m_fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'm_fragmentPager'", ViewPagerCompat.class);
    target.mRlNodataLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNodataLayout'", RelativeLayout.class);
    target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'onTvRegetDeviceInfoClick'");
    target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    noDataButtonView = view;
    // The debouncing listener ignores extra clicks arriving in quick succession, so a burst of
    // taps starts one reload rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvRegetDeviceInfoClick();
      }
    });
    target.mCardViewTitle = Utils.findRequiredViewAsType(source, R.id.card_indicator, "field 'mCardViewTitle'", CardView.class);
    target.mRlOnlineMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_online_main_layout, "field 'mRlOnlineMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineDeviceMainFragment target = this.target;
    // The target is nulled on the first call, so a second unbind fails here instead of acting on a
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.m_topPagerStripe = null;
    target.m_fragmentPager = null;
    target.mRlNodataLayout = null;
    target.mTvNodataDes = null;
    target.mTvNodataBtn = null;
    target.mCardViewTitle = null;
    target.mRlOnlineMainLayout = null;

    noDataButtonView.setOnClickListener(null);
    noDataButtonView = null;
  }
}
