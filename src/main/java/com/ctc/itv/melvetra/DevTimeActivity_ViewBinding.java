/*
 * Looks up the six views of DevTimeActivity by ID in the given root view and stores them in its
 * annotated fields; unbind sets them back to null. Each lookup is required and typed, so a missing
 * or wrongly typed view fails at binding time.
 */
package com.ctc.itv.melvetra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DevTimeActivity_ViewBinding implements Unbinder {
  private DevTimeActivity target;

  @UiThread
  public DevTimeActivity_ViewBinding(DevTimeActivity target, View source) {
    this.target = target;

    target.mRlTimeRate = Utils.findRequiredViewAsType(source, R.id.rl_time_rate, "field 'mRlTimeRate'", RelativeLayout.class);
    target.mRlTimeBreak = Utils.findRequiredViewAsType(source, R.id.rl_time_break, "field 'mRlTimeBreak'", RelativeLayout.class);
    target.mRlTimeRecovery = Utils.findRequiredViewAsType(source, R.id.rl_time_recovery, "field 'mRlTimeRecovery'", RelativeLayout.class);
    target.mTvTimeRate = Utils.findRequiredViewAsType(source, R.id.time_rate, "field 'mTvTimeRate'", TextView.class);
    target.mTvTimeBreak = Utils.findRequiredViewAsType(source, R.id.time_break, "field 'mTvTimeBreak'", TextView.class);
    target.mTvTimeRecovery = Utils.findRequiredViewAsType(source, R.id.time_recovery, "field 'mTvTimeRecovery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevTimeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTimeRate = null;
    target.mRlTimeBreak = null;
    target.mRlTimeRecovery = null;
    target.mTvTimeRate = null;
    target.mTvTimeBreak = null;
    target.mTvTimeRecovery = null;
  }
}
