package com.smart.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.melvetra.utils.HelpPopupUtils;

/**
 * The pairing hint: the picture of the device type being paired, shown in the help popup under
 * the fast-link title, as BaseConfigActivity shows it.
 */
public class ConfigDialog {

    private final HelpPopupUtils helpPopup;
    private final int iconRes;

    /**
     * An iconRes of -1 (no picture for the type) shows nothing.
     */
    public ConfigDialog(Activity activity, int iconRes) {
        this.helpPopup = new HelpPopupUtils(activity);
        this.iconRes = iconRes;
    }

    public void attachTo(View anchor) {
        if (iconRes == -1 || anchor == null) {
            return;
        }
        helpPopup.showHelp(anchor, iconRes, 0);
    }
}
