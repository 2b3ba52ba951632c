/*
 * Wires an EditConfigDialog to its inflated layout. The constructor finds five views by id, stores
 * them in the dialog's fields, and gives three of them debounced click listeners that call the
 * dialog's positive, negative and delete handlers. Those three views are also kept here so that
 * unbind can detach their listeners. unbind works only once; a second call throws.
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

public class EditConfigDialog_ViewBinding implements Unbinder {
    private EditConfigDialog target;

    private View viewPositive;
    private View viewNegative;
    private View viewDelete;

    @UiThread
    public EditConfigDialog_ViewBinding(final EditConfigDialog target, View source) {
        this.target = target;

        target.m_headerTxt = Utils.findRequiredViewAsType(source, R.id.dlg_header_hint, "field 'm_headerTxt'", TextView.class);
        target.m_editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit_text, "field 'm_editText'", EditText.class);
        // One lookup feeds both the field and the click listener, so the error text names both. A
        // missing id throws here instead of leaving the field null.
        View view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
        target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
        viewPositive = view;
        // The listener captures the final target parameter, not this.target. Clearing the field in
        // unbind therefore does not cut this link; only resetting the listener does.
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
        EditConfigDialog target = this.target;
        // target is cleared before any other cleanup, so a repeated unbind ends at this check
        // instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_headerTxt = null;
        target.m_editText = null;
        target.m_positiveBtn = null;
        target.m_negativeBtn = null;
        target.mIvDelete = null;

        // Resetting each listener drops the reference each view holds to the dialog through its
        // anonymous listener.
        viewPositive.setOnClickListener(null);
        viewPositive = null;
        viewNegative.setOnClickListener(null);
        viewNegative = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;

    }
}
