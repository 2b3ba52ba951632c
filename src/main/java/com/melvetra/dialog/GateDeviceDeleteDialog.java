/*
 * Shows a centered dialog fragment with a message and two tappable text views, and forwards each
 * tap to an OnConfirmCancelListener before dismissing. show() builds the arguments from
 * createArguments(deviceId), adds the message under "string_msg", and shows the dialog under a
 * fixed tag. onCreate reads the message back and takes the listener from getCallback().
 * onCreateView then writes the message into the first text view.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.melvetra.R;
import com.melvetra.dialog.callback.OnConfirmCancelListener;

public class GateDeviceDeleteDialog extends BaseCenterDialog {

    private String message;
    private OnConfirmCancelListener actionHandler;

    @BindView(R.id.tv_device_onoff)
    TextView m_tvOnOffBtn;

    public static GateDeviceDeleteDialog show(long deviceId,
                                              String message,
                                              FragmentManager fragmentManager) {
        GateDeviceDeleteDialog m_GateDeviceDeleteDialog = new GateDeviceDeleteDialog();
        Bundle bundle = m_GateDeviceDeleteDialog.createArguments(deviceId);
        bundle.putString("string_msg", message);
        m_GateDeviceDeleteDialog.setArguments(bundle);
        show(fragmentManager, m_GateDeviceDeleteDialog, "GateDeviceDeleteDialog");
        return m_GateDeviceDeleteDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dlna_Theme_dialog);
        Bundle bundle = getArguments();
        message = bundle.getString("string_msg");
        // The callback must implement OnConfirmCancelListener, or this cast throws
        // ClassCastException.
        actionHandler = (OnConfirmCancelListener) this.getCallback();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gate_device_with_delete;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call must come first, because m_tvOnOffBtn and rootView are read right after
        // it.
        super.onCreateView(inflater, container, savedInstanceState);
        // A missing message shows as empty text instead of passing null.
        m_tvOnOffBtn.setText(null != message ? message : "");
        return rootView;
    }

    @OnClick(R.id.tv_device_onoff)
    public void onDevOnOffClick() {
        actionHandler.onConfirm();
        dismiss();
    }

    @OnClick(R.id.tv_device_delete)
    public void onDevDeleteClick() {
        // The delete view reports onCancel, so a caller maps delete to its onCancel handler.
        actionHandler.onCancel();
        dismiss();
    }

}
