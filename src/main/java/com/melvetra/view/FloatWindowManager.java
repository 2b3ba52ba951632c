package com.melvetra.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ctc.itv.melvetra.R;

/**
 * The floating shortcut over other apps: a small button, which opens the shortcut panel
 * (FloatWindowClickView) in a dialog; the panel turns back into the small button. Shown only
 * where the user lets the app draw over others.
 */
public class FloatWindowManager {
    /** The shortcut panel while it shows. */
    public static Dialog dialog;
    private static View smallWindow;

    public static void createSmallWindow(Context context) {
        final Context app = context.getApplicationContext();
        if (smallWindow != null || !Settings.canDrawOverlays(app)) {
            return;
        }
        View button = LayoutInflater.from(app).inflate(R.layout.float_window_small, null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSmallWindow(app);
                createClickWindow(app);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager(app).addView(button, params);
        smallWindow = button;
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            windowManager(context).removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static void createClickWindow(Context context) {
        Context app = context.getApplicationContext();
        dialog = new Dialog(app, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(new FloatWindowClickView(app));
        dialog.getWindow().setType(overlayType());
        dialog.show();
    }

    public static void removeClickWindow(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
