/*
 * Connects ConfirmDialog's annotated fields and click methods to the views in its layout. The
 * constructor looks up each required view, casts it, stores it in the dialog and attaches
 * debounced click listeners that call onPositiveClick or onNegativeClick. unbind clears those
 * fields and listeners, and can succeed only once.
 */
package com.melvetra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.melvetra.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog boundDialog;
    private View positiveView;
    private View negativeView;

    @UiThread
    public ConfirmDialog_ViewBinding(ConfirmDialog dialog, View buttons) {
        this.boundDialog = dialog;
        View temp;

        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        temp = Utils.findRequiredView(buttons, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
        dialog.m_positiveBtn = Utils.castView(temp, R.id.btn_positive, "field 'm_positiveBtn'", Button.class);
        positiveView = temp;
        // DebouncingOnClickListener ignores a click that arrives while an earlier click is still
        // being handled, so a quick double tap does not call the handler twice.
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onPositiveClick();
            }
        });

        temp = Utils.findRequiredView(buttons, R.id.btn_negative, "field 'm_negativeBtn' and method 'onNegativeClick'");
        dialog.m_negativeBtn = Utils.castView(temp, R.id.btn_negative, "field 'm_negativeBtn'", Button.class);
        negativeView = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onNegativeClick();
            }
        });

        dialog.m_headerTxt = Utils.findRequiredViewAsType(buttons, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog target = this.boundDialog;
        // A second unbind call fails here because the first one set boundDialog to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.boundDialog = null;
            target.m_positiveBtn = null;
            target.m_negativeBtn = null;
            target.m_headerTxt = null;

            // Clearing the listeners drops the anonymous classes that hold the dialog, so the
            // views no longer keep it reachable.
            this.positiveView.setOnClickListener(null);
            this.positiveView = null;
            this.negativeView.setOnClickListener(null);
            this.negativeView = null;
        }
    }
}
