/*
 * Binds GateDeviceDeleteDialog's views: it finds each required view in the source, stores the
 * on/off view in the dialog's field, and attaches click listeners that call the dialog's click
 * methods. The views are also kept here so unbind can detach the listeners and clear the field.
 */
package com.melvetra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.melvetra.R;

public class GateDeviceDeleteDialog_ViewBinding implements Unbinder {
  private GateDeviceDeleteDialog target;

  private View onOffView;

  private View deleteView;

  @UiThread
  public GateDeviceDeleteDialog_ViewBinding(final GateDeviceDeleteDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_device_onoff, "field 'm_tvOnOffBtn' and method 'onDevOnOffClick'");
    target.m_tvOnOffBtn = Utils.castView(view, R.id.tv_device_onoff, "field 'm_tvOnOffBtn'", TextView.class);
    onOffView = view;
    // A DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap does not call onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDevOnOffClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_delete, "method 'onDevDeleteClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDevDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GateDeviceDeleteDialog target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_tvOnOffBtn = null;

    // Removing the listeners drops their references to the dialog so it can be collected.
    onOffView.setOnClickListener(null);
    onOffView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
