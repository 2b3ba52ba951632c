/*
 * Connects ConfirmDialog's positive and negative buttons to its click handlers and its dialog_text
 * view to m_txt, then undoes all of it in unbind. Only the two clickable views are remembered,
 * because only they carry listeners that must be detached.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;
    private View viewBtnPositive;
    private View viewBtnNegative;

    @UiThread
    public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
        target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
        this.viewBtnPositive = view;
        // The debounced listener forwards to onPositiveClick and ignores a tap arriving
        // immediately after another debounced click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_negative, "field 'm_negativeBtn' and method 'onNegativeClick'");
        target.m_negativeBtn = Utils.castView(view2, R.id.btn_negative, "field 'm_negativeBtn'", TextView.class);
        this.viewBtnNegative = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick();
            }
        });
        // m_txt has no click handler, so no view reference is kept for it here.
        target.m_txt = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'm_txt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, so unbind must pair with exactly one
        // construction.
        ConfirmDialog _target = this.target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        _target.m_positiveBtn = null;
        _target.m_negativeBtn = null;
        _target.m_txt = null;
        // Listeners are detached so the views no longer reach the dialog through the anonymous
        // listener objects.
        this.viewBtnPositive.setOnClickListener(null);
        this.viewBtnPositive = null;
        this.viewBtnNegative.setOnClickListener(null);
        this.viewBtnNegative = null;
    }
}
