/*
 * Fills a ProgressDialog's progress bar and two text fields from its inflated layout, and fails
 * fast if any id is missing. No listeners are attached, so unbind only nulls the fields; calling
 * it twice throws.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  @UiThread
  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    this.target = target;

    target.m_progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'm_progressBar'", ProgressBar.class);
    target.m_totalSizeView = Utils.findRequiredViewAsType(source, R.id.textview_total_size, "field 'm_totalSizeView'", TextView.class);
    target.m_percentView = Utils.findRequiredViewAsType(source, R.id.textview_percent, "field 'm_percentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressDialog target = this.target;
    // A null target means unbind already ran, and failing loudly here stops the dialog's fields
    // from being reset a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_progressBar = null;
    target.m_totalSizeView = null;
    target.m_percentView = null;
  }
}
