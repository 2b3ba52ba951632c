/*
 * Binds an IsChangeDialog to its layout. The header and body TextViews are looked up and stored in
 * the dialog's fields. The positive and negative buttons are stored too, with debounced listeners
 * that call onPositiveClick and onNegativeClick. unbind undoes this once, clearing the fields and
 * the button listeners; a second call throws.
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

public class IsChangeDialog_ViewBinding implements Unbinder {
    private IsChangeDialog target;

    private View viewPositive;
    private View viewNegative;

    @UiThread
    public IsChangeDialog_ViewBinding(final IsChangeDialog target, View source) {
        this.target = target;

        target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
        target.m_text = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'm_text'", TextView.class);
        // A missing or wrongly typed view throws here with a message naming the field and method,
        // instead of leaving a null field.
        View view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
        target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
        viewPositive = view;
        // The listener holds the final target parameter, so it keeps reaching the dialog until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
        target.onPositiveClick();
        }
        });
        view = Utils.findRequiredView(source, R.id.btn_negative, "field 'm_negativeBtn' and method 'onNegativeClick'");
        target.m_negativeBtn = Utils.castView(view, R.id.btn_negative, "field 'm_negativeBtn'", TextView.class);
        viewNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
        target.onNegativeClick();
        }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IsChangeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the other cleanup steps, so a repeated unbind hits the check
        // above.
        this.target = null;

        target.m_headerTxt = null;
        target.m_text = null;
        target.m_positiveBtn = null;
        target.m_negativeBtn = null;

        viewPositive.setOnClickListener(null);
        viewPositive = null;
        viewNegative.setOnClickListener(null);
        viewNegative = null;

    }
}
