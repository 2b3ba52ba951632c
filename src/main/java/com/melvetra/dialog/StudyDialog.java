package com.melvetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ctc.itv.melvetra.R;

/**
 * The "point the remote at the device and press the key" dialog shown while a BroadLink remote
 * learns a code. It cannot be dismissed by touch; its cancel button tells the listener.
 */
public class StudyDialog {
    private final Dialog dialog;
    private DeviceAddListener listener;

    public StudyDialog(Context context) {
        dialog = new Dialog(context, R.style.DialogSmart);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_smart_control_study, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.onStudyDialogCancel();
                }
            }
        });
    }

    public void setListener(DeviceAddListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
