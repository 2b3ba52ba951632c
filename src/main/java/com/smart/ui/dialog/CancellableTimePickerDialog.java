/*
 * Time picker fixed to 24-hour mode with the default theme (0), whose show() adds a negative
 * button that only closes the dialog.
 */
package com.smart.ui.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CancellableTimePickerDialog extends TimePickerDialog {

    public CancellableTimePickerDialog(Context context, OnTimeSetListener callback, int hourOfDay, int minute) {
        super(context, 0, callback, hourOfDay, minute, true);
    }

    @Override
    public void show() {
        // 取消
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        super.show();
    }
}
