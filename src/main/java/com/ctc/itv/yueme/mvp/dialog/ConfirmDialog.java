package com.ctc.itv.yueme.mvp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.ConfirmCallback;

/** Asks the user to confirm; the host's ConfirmCallback gets the answer under the dialog's id. */
public class ConfirmDialog extends BaseDialog {
    TextView m_positiveBtn;
    TextView m_negativeBtn;
    TextView m_txt;

    public static ConfirmDialog show(long uniqueId, String text, FragmentManager fragmentManager) {
        ConfirmDialog dlg = new ConfirmDialog();
        Bundle arguments = dlg.createArguments(uniqueId);
        arguments.putString("text", text);
        dlg.setArguments(arguments);
        showDialog(fragmentManager, dlg, "ConfirmDialog");
        return dlg;
    }

    public static ConfirmDialog showDialog(long uniqueId, String text, FragmentManager fragmentManager) {
        return show(uniqueId, text, fragmentManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);
        // A forced update cannot be dismissed except by its buttons.
        setCancelable(uniqueId != 2900L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        m_txt.setText(getArguments().getString("text"));
        return rootView;
    }

    public void onPositiveClick() {
        dismiss();
        ((ConfirmCallback) getCallbackTarget()).onConfirm(uniqueId, true);
    }

    public void onNegativeClick() {
        dismiss();
        ((ConfirmCallback) getCallbackTarget()).onConfirm(uniqueId, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }
}
