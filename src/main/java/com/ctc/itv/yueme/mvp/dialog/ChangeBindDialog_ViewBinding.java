/*
 * Connects ChangeBindDialog's annotated fields and click handlers to views in its inflated layout,
 * and reverses this in unbind. ButterKnife.bind in BaseDialog finds this class by the dialog's
 * class name and runs the constructor. The constructor looks up each required view by id, assigns
 * it to the dialog's fields and installs click listeners that forward to the dialog's handlers.
 * Each clickable view is remembered so unbind can detach its listener and drop every reference.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class ChangeBindDialog_ViewBinding implements Unbinder {
    /**
     * A null target marks the binding as already cleared.
     */
    private ChangeBindDialog target;
    private View viewBtnNegative;
    private View viewBtnPositive;
    private View viewImgDeletePhone;
    private View viewImgDeleteMac;

    @UiThread
    public ChangeBindDialog_ViewBinding(final ChangeBindDialog target, View source) {
        this.target = target;
        // Each required lookup fails with an exception that names the described field when the id
        // is missing from the layout or has the wrong view type.
        target.edit_mac = Utils.findRequiredViewAsType(source, R.id.edit_mac, "field 'edit_mac'", EditText.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.tips_mac = Utils.findRequiredViewAsType(source, R.id.tips_mac, "field 'tips_mac'", TextView.class);
        target.tips_phone = Utils.findRequiredViewAsType(source, R.id.tips_phone, "field 'tips_phone'", TextView.class);
        target.tips_error = Utils.findRequiredViewAsType(source, R.id.tips_error, "field 'tips_error'", TextView.class);
        // The positive button is looked up once and serves both as the m_positiveBtn field and as
        // the source of onPositiveClick.
        View view = Utils.findRequiredView(source, R.id.btn_positive, "field 'm_positiveBtn' and method 'onPositiveClick'");
        target.m_positiveBtn = Utils.castView(view, R.id.btn_positive, "field 'm_positiveBtn'", TextView.class);
        this.viewBtnPositive = view;
        // DebouncingOnClickListener drops a click that arrives right after another debounced
        // click, so a quick double tap does not submit twice.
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
        // The delete icons have no field in the dialog; the view is kept here only so unbind can
        // remove its listener.
        View view3 = Utils.findRequiredView(source, R.id.img_delete_mac, "method 'onDeleteMacClick'");
        this.viewImgDeleteMac = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteMacClick();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.img_delete_phone, "method 'onDeletePhoneClick'");
        this.viewImgDeletePhone = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeletePhoneClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run once per construction; a second call finds target null and throws
        // IllegalStateException.
        ChangeBindDialog _target = this.target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields lets the destroyed view hierarchy be released while the dialog object
        // itself lives on.
        _target.edit_mac = null;
        _target.edit_phone = null;
        _target.tips_mac = null;
        _target.tips_phone = null;
        _target.tips_error = null;
        _target.m_positiveBtn = null;
        _target.m_negativeBtn = null;
        // Removing each listener breaks the path from the old views back to the dialog through the
        // anonymous listener classes.
        this.viewBtnPositive.setOnClickListener(null);
        this.viewBtnPositive = null;
        this.viewBtnNegative.setOnClickListener(null);
        this.viewBtnNegative = null;
        this.viewImgDeleteMac.setOnClickListener(null);
        this.viewImgDeleteMac = null;
        this.viewImgDeletePhone.setOnClickListener(null);
        this.viewImgDeletePhone = null;
    }
}
