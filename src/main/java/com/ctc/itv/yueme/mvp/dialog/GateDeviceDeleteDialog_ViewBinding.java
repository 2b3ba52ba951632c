/*
 * Puts a debounced click listener on the delete text of a GateDeviceDeleteDialog's layout, which
 * calls onDevDeleteClick, and removes it again in unbind. No dialog field is filled, because the
 * view is used only for its click.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class GateDeviceDeleteDialog_ViewBinding implements Unbinder {
    private GateDeviceDeleteDialog target;

    private View viewDeviceDelete;

    @UiThread
    public GateDeviceDeleteDialog_ViewBinding(final GateDeviceDeleteDialog target, View source) {
        this.target = target;


        View view = Utils.findRequiredView(source, R.id.tv_device_delete, "method 'onDevDeleteClick'");
        viewDeviceDelete = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing the listener is the only cleanup needed, since that listener holds the dialog
        // captured at bind time.
        viewDeviceDelete.setOnClickListener(null);
        viewDeviceDelete = null;

    }
}
