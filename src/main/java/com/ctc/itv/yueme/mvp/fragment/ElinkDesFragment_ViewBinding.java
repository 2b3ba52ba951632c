/*
 * Binds the toolbar, title and banner views of an ElinkDesFragment layout to its fields, with no
 * click handlers; unbind clears all three fields and then refuses to run again.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.bannerview.ConvenientBanner;

public class ElinkDesFragment_ViewBinding implements Unbinder {
  private ElinkDesFragment target;

  @UiThread
  public ElinkDesFragment_ViewBinding(ElinkDesFragment target, View source) {
    this.target = target;

    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
    target.mElinkDesViewpager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewpager_elink_des, "field 'mElinkDesViewpager'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElinkDesFragment target = this.target;
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mToolbar = null;
    target.mTitleName = null;
    target.mElinkDesViewpager = null;
  }
}
