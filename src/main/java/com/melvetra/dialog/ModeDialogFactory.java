package com.melvetra.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.smart.ui.dialog.AirconditionModePopup;
import com.smart.ui.dialog.WindPopup;

/**
 * The air conditioner's mode and wind-speed pickers (the smart-home screens' popups), shown at a
 * view; the choice goes to the screen's handler as MSG_MODE or MSG_WIND with the value in arg1
 * (modes 0 automatic, 1 cold, 2 dry, 3 fan, 4 heat; speeds 0 automatic to 3 high).
 */
public class ModeDialogFactory {
    public static final int MSG_MODE = 65600;
    public static final int MSG_WIND = 65601;

    /** The mode picker, for a screen that keeps nothing of it. */
    public void show(Activity activity, View anchor, Handler handler) {
        showModePopup(activity, anchor, handler);
    }

    public PopupWindow showModePopup(Activity activity, View anchor, final Handler handler) {
        ModePopup popup = new ModePopup(activity, handler);
        popup.showAt(anchor);
        return popup.window();
    }

    public PopupWindow showWindPopup(Activity activity, View anchor, final Handler handler) {
        SpeedPopup popup = new SpeedPopup(activity, handler);
        popup.showAt(anchor);
        return popup.window();
    }

    private static class ModePopup extends AirconditionModePopup {
        ModePopup(Activity activity, final Handler handler) {
            super(activity, new ModeListener() {
                @Override
                public void onModeSelected(int mode) {
                    handler.obtainMessage(MSG_MODE, mode, 0).sendToTarget();
                }
            });
        }

        PopupWindow window() {
            return popupWindow;
        }
    }

    private static class SpeedPopup extends WindPopup {
        SpeedPopup(Activity activity, final Handler handler) {
            super(activity, new WindListener() {
                @Override
                public void onWindSelected(int wind) {
                    handler.obtainMessage(MSG_WIND, wind, 0).sendToTarget();
                }
            });
        }

        PopupWindow window() {
            return popupWindow;
        }
    }
}
