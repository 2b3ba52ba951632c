/*
 * Binds a NameEditDialog to its layout. The constructor fills the header, edit text, both buttons
 * and the delete icon fields, and routes clicks on the buttons and icon through debounced
 * listeners to onPositiveClick, onNegativeClick and onIvDeleteClick. The three clickable views are
 * kept here so that unbind can detach them. unbind may run once; a second call throws.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class NameEditDialog_ViewBinding implements Unbinder {
    private NameEditDialog target;

    private View viewPositive;
    private View viewNegative;
    private View viewDelete;

    @UiThread
    public NameEditDialog_ViewBinding(final NameEditDialog target, View source) {
        this.target = target;

        target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
        target.m_editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit_text, "field 'm_editText'", EditText.class);
        // The view is looked up once and used both for the field and for the listener. A missing
        // id throws with a message naming both.
        View view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
        target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
        viewPositive = view;
        // Each listener closes over the final target parameter, not this.target, so it stays live
        // until unbind resets it.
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
        view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'mIvDelete' and method 'onIvDeleteClick'");
        target.mIvDelete = Utils.castView(view, R.id.iv_img_delete, "field 'mIvDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
        target.onIvDeleteClick();
        }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NameEditDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so any later unbind fails at the check above.
        this.target = null;

        target.m_headerTxt = null;
        target.m_editText = null;
        target.m_positiveBtn = null;
        target.m_negativeBtn = null;
        target.mIvDelete = null;

        // Resetting the listeners is what actually releases the dialog from these views.
        viewPositive.setOnClickListener(null);
        viewPositive = null;
        viewNegative.setOnClickListener(null);
        viewNegative = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;

    }
}
