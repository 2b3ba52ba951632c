/*
 * Yes/no dialog fragment built on BaseCenterDialog. newInstance packs the id and title into
 * arguments and shows the dialog right away. onCreate reads those arguments and resolves the
 * callback, and onCreateView fills in the views that the base class bound. When the dialog is
 * dismissed, onDismiss reports the id and whether the positive button was pressed.
 */
package com.melvetra.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.melvetra.R;
import com.melvetra.dialog.callback.OnTickListener;

public class ConfirmDialog extends BaseCenterDialog {
    /**
     * Stays false unless the positive button is pressed, so dismissing by any other path reports
     * false.
     */
    private boolean confirmed = false;
    private OnTickListener callback;
    private boolean largeFont;
    private String title;

    @BindView(R.id.btn_positive)
    Button m_positiveBtn;
    @BindView(R.id.btn_negative)
    Button m_negativeBtn;
    @BindView(R.id.dlg_header_hint)
    TextView m_headerTxt;

    /**
     * Shows the dialog under the fixed tag "ConfirmDialog", so a confirm dialog already showing in
     * the same FragmentManager is removed first.
     */
    public static ConfirmDialog newInstance(long uid, String title, FragmentManager fm) {
        ConfirmDialog f = new ConfirmDialog();
        Bundle args = f.createArguments(uid);
        args.putString("title", title);
        f.setArguments(args);
        show(fm, f, "ConfirmDialog");
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the style and no-title flag take
        // effect.
        setStyle( android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.dlna_Theme_dialog);
        Bundle args = getArguments();
        title = args.getString("title");
        // Bundle.getBoolean returns false when the key is absent, and newInstance never puts
        // "large_font", so dialogs created through it use the normal size.
        largeFont = args.getBoolean("large_font");
        // The parent fragment or activity must implement OnTickListener, otherwise this cast
        // throws.
        callback = (OnTickListener) getCallback();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call inflates the layout and binds the fields, so the bound views are usable
        // only after it returns.
        super.onCreateView(inflater, container, savedInstanceState);
        m_headerTxt.setText(title);
        if (largeFont) {
            m_positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_f7));
            m_negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_f7));
        }
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the result before calling the superclass, using the confirmed flag that the
        // click handlers set just before dismiss.
        callback.onTick(uniqueId, confirmed);
        super.onDismiss(dialog);
    }

    @OnClick(R.id.btn_positive)
    public void onPositiveClick() {
        // The flag is set before dismiss because dismiss triggers onDismiss, which reads it.
        confirmed = true;
        dismiss();
    }

    @OnClick(R.id.btn_negative)
    public void onNegativeClick() {
        confirmed = false;
        dismiss();
    }
}
