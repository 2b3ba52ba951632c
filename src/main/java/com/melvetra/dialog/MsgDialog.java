/*
 * Shows a one-button message dialog built on BaseCenterDialog. newInstance stores the text in the
 * arguments and shows the dialog. onCreate reads the text back along with the listener, and the
 * accept button dismisses the dialog and reports its uniqueId to that listener.
 */
package com.melvetra.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.melvetra.R;
import com.melvetra.dialog.callback.OnTimeoutListener;

public class MsgDialog extends BaseCenterDialog {
    @BindView(R.id.btn_accept)
    Button m_acceptBtn;
    @BindView(R.id.dlg_message)
    TextView m_msgTxt;

    private OnTimeoutListener callback;
    private String messageText;

    public static MsgDialog newInstance(long uniqueId, String message, FragmentManager supportFragmentManager) {
        MsgDialog dialog = new MsgDialog();
        // The message goes into the same bundle that createArguments builds for the id, so both
        // survive recreation as arguments.
        Bundle bundle = dialog.createArguments(uniqueId);
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        show(supportFragmentManager, dialog, "MsgDialog");
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dlna_Theme_dialog);
        messageText = getArguments().getString("message");
        // The cast requires the callback supplied by the base class to implement
        // OnTimeoutListener.
        callback = (OnTimeoutListener) getCallback();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // m_msgTxt is filled only by MsgDialog_ViewBinding, so that binding has to exist before
        // this line runs.
        m_msgTxt.setText(messageText);
        return rootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick({R.id.btn_accept})
    public void onAcceptClick() {
        dismiss();
        // Dismisses first, then tells the listener which dialog was accepted by passing uniqueId.
        callback.onTimeout(uniqueId);
    }
}
