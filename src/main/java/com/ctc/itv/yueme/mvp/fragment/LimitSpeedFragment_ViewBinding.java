/*
 * Connects LimitSpeedFragment's annotated fields and click handlers to its inflated layout, and
 * detaches them again. The constructor looks up each required view by id and assigns it to the
 * fragment field, cast to the declared type; the description string names the field in the error
 * raised when a view is missing or of the wrong type. The confirm text and the limit toggle image
 * get DebouncingOnClickListeners that forward to onConfirmBtnClick and OnBtnOpenDeviceLimitClick.
 * unbind may run once, and after it the fragment fields are null.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class LimitSpeedFragment_ViewBinding implements Unbinder {
  private LimitSpeedFragment target;

  /**
   * Views that carry click listeners are kept here so unbind can remove those listeners, which
   * hold a reference to the fragment.
   */
  private View viewToolbarRight;

  private View viewDeviceLimitBtn;

  @UiThread
  public LimitSpeedFragment_ViewBinding(final LimitSpeedFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    // Looked up as a plain View first because the same view serves both as the field mTvEdit and
    // as the click source for onConfirmBtnClick.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mTvEdit' and method 'onConfirmBtnClick'");
    target.mTvEdit = Utils.castView(view, R.id.toolbar_right, "field 'mTvEdit'", TextView.class);
    viewToolbarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClick();
      }
    });
    target.mTvUploadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_upload_speed_value, "field 'mTvUploadSpeed'", TextView.class);
    target.mTvDownloadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_download_speed_value, "field 'mTvDownloadSpeed'", TextView.class);
    target.mSeekBarUpload = Utils.findRequiredViewAsType(source, R.id.seekbar_upload, "field 'mSeekBarUpload'", AppCompatSeekBar.class);
    target.mSeekBarDownload = Utils.findRequiredViewAsType(source, R.id.seekbar_download, "field 'mSeekBarDownload'", AppCompatSeekBar.class);
    target.mRlUploadSpeed = Utils.findRequiredViewAsType(source, R.id.rl_upload_limit_speed, "field 'mRlUploadSpeed'", RelativeLayout.class);
    target.mRlDownloadSpeed = Utils.findRequiredViewAsType(source, R.id.rl_download_limit_speed, "field 'mRlDownloadSpeed'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_device_limit_btn, "field 'mIvOpenLimitSpeedBtn' and method 'OnBtnOpenDeviceLimitClick'");
    target.mIvOpenLimitSpeedBtn = Utils.castView(view, R.id.iv_device_limit_btn, "field 'mIvOpenLimitSpeedBtn'", ImageView.class);
    viewDeviceLimitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnOpenDeviceLimitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitSpeedFragment target = this.target;
    // A second unbind throws instead of doing nothing, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mTvEdit = null;
    target.mTvUploadSpeed = null;
    target.mTvDownloadSpeed = null;
    target.mSeekBarUpload = null;
    target.mSeekBarDownload = null;
    target.mRlUploadSpeed = null;
    target.mRlDownloadSpeed = null;
    target.mIvOpenLimitSpeedBtn = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer reach the fragment.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewDeviceLimitBtn.setOnClickListener(null);
    viewDeviceLimitBtn = null;

  }
}
