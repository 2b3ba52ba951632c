/*
 * Binds WiFiChannelListFragment's views: the constructor looks up seven required views in the
 * inflated source, stores them in the fragment's fields, and routes clicks on
 * tv_auto_change_channel through a debouncing listener to onTvAutoChangeChannelClick. unbind
 * reverses this and may run only once.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WiFiChannelListFragment_ViewBinding implements Unbinder {
  private WiFiChannelListFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been nulled.
   */
  private View viewAutoChangeChannel;

  @UiThread
  public WiFiChannelListFragment_ViewBinding(final WiFiChannelListFragment target, View source) {
    this.target = target;

    View view;
    target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_channel_layout, "field 'mRlMainLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_wifi_channel_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCurChannelScore = Utils.findRequiredViewAsType(source, R.id.tv_channel_score, "field 'mTvCurChannelScore'", TextView.class);
    target.mTvCurChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel_number, "field 'mTvCurChannel'", TextView.class);
    target.mRlChannelLayout = Utils.findRequiredViewAsType(source, R.id.rl_channel_detail, "field 'mRlChannelLayout'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_channel, "field 'mProgressBar'", ProgressBar.class);
    // Looked up as a plain View first because it serves both as a field and as the click source,
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_auto_change_channel, "field 'mTvAutoChange' and method 'onTvAutoChangeChannelClick'");
    target.mTvAutoChange = Utils.castView(view, R.id.tv_auto_change_channel, "field 'mTvAutoChange'", TextView.class);
    viewAutoChangeChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvAutoChangeChannelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiChannelListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMainLayout = null;
    target.mRecyclerView = null;
    target.mTvCurChannelScore = null;
    target.mTvCurChannel = null;
    target.mRlChannelLayout = null;
    target.mProgressBar = null;
    target.mTvAutoChange = null;

    // Removing the listener drops its reference to the fragment, whose views may outlive this
    // binding.
    viewAutoChangeChannel.setOnClickListener(null);
    viewAutoChangeChannel = null;
  }
}
