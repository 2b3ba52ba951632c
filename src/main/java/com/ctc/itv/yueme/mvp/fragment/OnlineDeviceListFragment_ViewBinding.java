/*
 * Binds OnlineDeviceListFragment's RecyclerView field to the view with id rv_online_device_list,
 * failing with an error that names the field if the view is missing, and clears the field again in
 * unbind, which may run only once.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class OnlineDeviceListFragment_ViewBinding implements Unbinder {
  private OnlineDeviceListFragment target;

  @UiThread
  public OnlineDeviceListFragment_ViewBinding(OnlineDeviceListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_online_device_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineDeviceListFragment target = this.target;
    // A repeated unbind throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

  }
}
