/*
 * Links RebootTimeFragment's annotated fields to the views of its layout and routes clicks on the
 * toolbar's right-hand text to onConfirmBtnClick; unbind reverses both.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class RebootTimeFragment_ViewBinding implements Unbinder {
    private RebootTimeFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View toolbarRightView;

    @UiThread
    public RebootTimeFragment_ViewBinding(final RebootTimeFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is missing from the layout or its view has another
        // type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mTvEdit' and method 'onConfirmBtnClick'");
        target.mTvEdit = Utils.castView(view, R.id.toolbar_right, "field 'mTvEdit'", TextView.class);
        toolbarRightView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap doesn't submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmBtnClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_week_layout, "field 'mRecyclerView'", RecyclerView.class);
        target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", TimePicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RebootTimeFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTitleName = null;
        target.mTvEdit = null;
        target.mRecyclerView = null;
        target.mTimePicker = null;

        // Removing the listener stops the view from keeping a reference to the fragment after
        // unbinding.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
    }
}
