/*
 * Keeps one shared loading Dialog: createLoadingDialog builds it at a third of
 * AppConfig.screenHeight and stores it, and dismission dismisses and clears it. A second create
 * replaces the stored reference without dismissing the earlier dialog.
 */
package com.smart.router.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.melvetra.config.AppConfig;

public class ProcessDialog {
    private static Dialog dialog = null;

    public static Dialog createLoadingDialog(Context context, String msg) {
        dialog = new Dialog(context);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = AppConfig.screenHeight / 3;
        dialog.getWindow().setAttributes(lp);
        Log.e("222", "--ProcessDialog--");
        return dialog;
    }

    public static void dismission() {
        if (dialog != null) {
            DebugLog.i("tags", "=====dismis====s");
            dialog.dismiss();
            // Clearing the reference makes a repeated dismission call do nothing.
            dialog = null;
        }
    }
}
