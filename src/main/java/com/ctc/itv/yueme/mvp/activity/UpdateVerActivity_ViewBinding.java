/*
 * Binds UpdateVerActivity's statement text and its two layers, and routes clicks on the download
 * button to downloadClick. The download view is held so unbind can detach its listener. Unbind
 * clears everything once and throws if called again.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class UpdateVerActivity_ViewBinding implements Unbinder {
  private UpdateVerActivity mTarget;

  private View downloadView;

  @UiThread
  public UpdateVerActivity_ViewBinding(UpdateVerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateVerActivity_ViewBinding(final UpdateVerActivity target, View source) {
    this.mTarget = target;

    target.updateText = Utils.findRequiredViewAsType(source, R.id.updateText, "field 'updateText'", TextView.class);
    target.ll_ver = Utils.findRequiredViewAsType(source, R.id.ll_ver, "field 'll_ver'", LinearLayout.class);
    target.rl_nover = Utils.findRequiredViewAsType(source, R.id.rl_nover, "field 'rl_nover'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.download, "method 'downloadClick'");
    downloadView = view;
    // Debouncing drops a repeated click delivered in the same frame, so one quick double tap
    // cannot start two downloads before the first id is stored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.downloadClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateVerActivity target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.updateText = null;
    target.ll_ver = null;
    target.rl_nover = null;

    // Removing the listener ends the button's reference to the activity before the field is
    // cleared.
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
