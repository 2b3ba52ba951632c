/*
 * Binds WiFiSphyFragment's views: the constructor looks up eleven required views in the inflated
 * source and stores them in the fragment's fields. Two of them also get debouncing click
 * listeners, the enable button calling onEnableSphyBtnClick and the no-data button calling
 * onBtnNodataClick. unbind nulls every field, detaches both listeners and throws if called a
 * second time.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WiFiSphyFragment_ViewBinding implements Unbinder {
  private WiFiSphyFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove this listener after nulling
   * the field.
   */
  private View viewEnableSphyBtn;

  /**
   * Same role for the retry button on the no-data panel.
   */
  private View viewNoDataBtn;

  @UiThread
  public WiFiSphyFragment_ViewBinding(final WiFiSphyFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    target.mRlSphyEnable = Utils.findRequiredViewAsType(source, R.id.rl_sphy_enable, "field 'mRlSphyEnable'", RelativeLayout.class);
    // Found as a plain View because it is both a bound field and a click source, then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_sphy_enable_btn, "field 'mIvEnableSphyBtn' and method 'onEnableSphyBtnClick'");
    target.mIvEnableSphyBtn = Utils.castView(view, R.id.iv_sphy_enable_btn, "field 'mIvEnableSphyBtn'", ImageView.class);
    viewEnableSphyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableSphyBtnClick();
      }
    });
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name_value, "field 'mTvWifiName'", TextView.class);
    target.mTvWifiPsw = Utils.findRequiredViewAsType(source, R.id.tv_wifi_psw_value, "field 'mTvWifiPsw'", TextView.class);
    target.mRlWifiInfos = Utils.findRequiredViewAsType(source, R.id.rl_wifi_infos, "field 'mRlWifiInfos'", RelativeLayout.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
    // Same pattern for the retry button, cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'onBtnNodataClick'");
    target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    viewNoDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNodataClick();
      }
    });
    target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'mRlMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiSphyFragment target = this.target;
    // target is cleared on the first call, so any repeat reaches this check and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mRlSphyEnable = null;
    target.mIvEnableSphyBtn = null;
    target.mTvWifiName = null;
    target.mTvWifiPsw = null;
    target.mRlWifiInfos = null;
    target.mRlNoData = null;
    target.mTvNodataDes = null;
    target.mTvNodataBtn = null;
    target.mRlMainLayout = null;

    // Detaching both listeners drops their references to the fragment before the stored views are
    // released.
    viewEnableSphyBtn.setOnClickListener(null);
    viewEnableSphyBtn = null;
    viewNoDataBtn.setOnClickListener(null);
    viewNoDataBtn = null;
  }
}
