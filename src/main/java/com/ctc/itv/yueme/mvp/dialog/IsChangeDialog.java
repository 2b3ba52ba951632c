/*
 * Confirmation dialog shown before a change that restarts the gateway WiFi. newInstance stores a
 * title and a type value with the id and shows the dialog at once. onCreate reads them back and
 * resolves the ChangeCallback, and onCreateView fills the header and a fixed warning text.
 * Confirming passes the type value to the callback; cancelling only closes the dialog.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.ChangeCallback;

/**
 * 名称：提示框，是否确认修改
 */
public class IsChangeDialog extends BaseDialog {
    @BindView(R.id.dlg_header_hint)
    TextView m_headerTxt;
    @BindView(R.id.dialog_text)
    TextView m_text;
    @BindView(R.id.btn_positive)
    TextView m_positiveBtn;
    @BindView(R.id.btn_negative)
    TextView m_negativeBtn;

    private ChangeCallback confirmCallback;

    private String title;
    private String typeValue;

    public static IsChangeDialog newInstance(long uniqueId, String title, String typeValue,  FragmentManager fm) {
        IsChangeDialog dlg = new IsChangeDialog();
        Bundle args = dlg.createArguments(uniqueId);
        args.putString("title", title);
        args.putString("type_value", typeValue);
        dlg.setArguments(args);
        showDialog(fm, dlg, "IsChangeDialog");
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);

        Bundle args = getArguments();
        title = args.getString("title");
        typeValue = args.getString("type_value");

        // The dialog fails with ClassCastException here if its callback target is not a
        // ChangeCallback.
        confirmCallback = (ChangeCallback) getCallbackTarget();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // typeValue is never displayed; it is only carried through to the callback when the user
        // confirms.
        m_headerTxt.setText(title);
        m_text.setText("该设置将重启网关WiFi，是否确认修改");
        return rootView;
    }

    @OnClick(R.id.btn_positive)
    public void onPositiveClick() {
        // The callback receives the id, true and the stored typeValue, and only then does the
        // dialog close. Whatever typeValue went into newInstance comes back unchanged here.
        confirmCallback.onConfirmResult(uniqueId, true, typeValue);
        dismiss();
    }

    @OnClick(R.id.btn_negative)
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ischange;
    }
}
