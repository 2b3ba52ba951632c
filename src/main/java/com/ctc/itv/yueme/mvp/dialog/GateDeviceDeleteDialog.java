/*
 * Shows a centred dialog that confirms deleting a sub-device. newInstance packs an id and a
 * message into the arguments and shows the dialog at once. onCreate reads them back and resolves
 * the callback, and a tap on the delete text notifies that callback and closes the dialog.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.DeleteCallback;

/**
 * 名称：子设备删除提示框
 */

public class GateDeviceDeleteDialog extends BaseCenterDialog {
    private String          message;
    private DeleteCallback deleteCallback;

    public static GateDeviceDeleteDialog newInstance(long uniqueId, String message, FragmentManager fm) {
        GateDeviceDeleteDialog dialog = new GateDeviceDeleteDialog();
        // The message key goes into the same bundle that createArguments returns for the id, so
        // both travel together in the arguments.
        Bundle bundle = dialog.createArguments(uniqueId);
        bundle.putString("string_msg", message);
        dialog.setArguments(bundle);
        showDialog(fm, dialog, "GateDeviceDeleteDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dlna_Theme_dialog);
        Bundle bundle = getArguments();
        message = bundle.getString("string_msg");
        // The callback target is cast here, so a target that is not a DeleteCallback fails with
        // ClassCastException when the dialog is created.
        deleteCallback = (DeleteCallback) getCallbackTarget();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @OnClick(R.id.tv_device_delete)
    public void onDevDeleteClick() {
        // The callback runs before dismiss, while the dialog is still showing.
        deleteCallback.onDelete();
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gate_device_with_delete;
    }
}
