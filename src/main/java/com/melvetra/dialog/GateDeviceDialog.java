/*
 * Shows a single app-wide dialog with one tappable label; tapping it calls the registered callback
 * and closes the dialog. The dialog and the callback are held in static fields that show, dismiss
 * and the click listener all share. Both fields are cleared when that dialog closes.
 */
package com.melvetra.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

public class GateDeviceDialog {
    private static Dialog gateDialog;
    private static DeviceActionCallback chooseDialog;

    @SuppressLint("InflateParams")
    public static void show(Context context, DeviceActionCallback callback, String action) {
        // Each call replaces the stored dialog and callback. An earlier dialog still on screen is
        // not closed here.
        chooseDialog = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gate_device, null);
        gateDialog = new Dialog(context, R.style.myDialogTheme);
        gateDialog.setContentView(view);
        gateDialog.setCanceledOnTouchOutside(true);
        gateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops an older dialog's dismissal from clearing fields that a
                // later show call has already replaced.
                if (gateDialog == dialog) {
                    gateDialog = null;
                    chooseDialog = null;
                }
            }
        });
        gateDialog.show();
        TextView onOffView = (TextView) view.findViewById(R.id.device_onoff);
        onOffView.setText(action);
        onOffView.setOnClickListener(new DeviceOnOffClickListener());
    }

    public static void dismiss() {
        if (gateDialog != null) {
            gateDialog.dismiss();
        }
    }

    public interface DeviceActionCallback {
        void onToggle();
    }

    static class DeviceOnOffClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Calls the callback first, then closes the dialog, whose dismiss listener clears both
            // static fields.
            if (chooseDialog != null) {
                chooseDialog.onToggle();
            }
            dismiss();
        }
    }
}
