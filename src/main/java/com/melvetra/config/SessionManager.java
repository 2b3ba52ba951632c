package com.melvetra.config;

import android.app.Activity;
import android.content.Intent;

import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.root.BaseActivity;

/**
 * Ends a session the platform no longer accepts: the token dialog, whose OK signs in again.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void kickOut(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).TokenError3(-1002);
        } else {
            activity.startActivityForResult(new Intent(activity, MelveTraDialog.class).putExtra("type", "TOKENERR"), 100);
        }
    }
}
