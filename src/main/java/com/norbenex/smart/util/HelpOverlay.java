package com.norbenex.smart.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The add screen's connect help: the device's picture and how to put it into pairing mode, laid
 * over the screen; "开始连接" starts the connection, "关闭" takes the help away. Showing it again
 * replaces what it showed.
 */
public class HelpOverlay {
    private final Activity activity;
    private HelpOverlayListener listener;
    private View helpView;

    public HelpOverlay(Activity activity) {
        this.activity = activity;
    }

    public void setListener(HelpOverlayListener listener) {
        this.listener = listener;
    }

    /** factoryId 3 (LeCheng) adds its gateway, the others (BroadLink) pair the device itself. */
    public void show(ViewGroup parent, int iconResId, int descriptionResId, int factoryId) {
        close();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        layout.setClickable(true);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        ImageView description = new ImageView(activity);
        description.setImageResource(descriptionResId);
        layout.addView(description);
        layout.addView(button(3 == factoryId ? "添加网关" : "开始连接", true));
        layout.addView(button("关闭", false));
        helpView = layout;
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void close() {
        if (helpView != null) {
            ((ViewGroup) helpView.getParent()).removeView(helpView);
            helpView = null;
        }
    }

    private Button button(String label, final boolean retry) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (listener == null) {
                    return;
                }
                if (retry) {
                    listener.onRetry();
                } else {
                    listener.onIdle();
                }
            }
        });
        return button;
    }
}
