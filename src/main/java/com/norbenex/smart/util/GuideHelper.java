package com.norbenex.smart.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The smart-home welcome guide: laid over the landing page until the user adds a device from it,
 * closes it or skips it; once skipped it is not shown again.
 */
public class GuideHelper {
    private static final String PREFS = "smart_guide";
    private static final String KEY_SKIPPED = "guide_skipped";

    private final Activity activity;
    private GuideListener guideListener;
    private View guideView;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    /** Lays the guide over the page, unless it is showing or was skipped. */
    public void showGuide(ViewGroup parent) {
        if (guideView != null || prefs().getBoolean(KEY_SKIPPED, false)) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        layout.setClickable(true);
        TextView text = new TextView(activity);
        text.setText("欢迎使用智能家居，添加您的第一个设备");
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        layout.addView(button("添加设备", true));
        layout.addView(button("取消", false));
        guideView = layout;
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the guide off the page; it shows again next time. */
    public void closeGuide() {
        if (guideView != null) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
            guideView = null;
        }
    }

    /** Takes the guide off the page for good. */
    public void skipGuide(ViewGroup parent) {
        prefs().edit().putBoolean(KEY_SKIPPED, true).commit();
        if (guideView != null) {
            parent.removeView(guideView);
            guideView = null;
        }
    }

    private Button button(String label, final boolean confirm) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGuide();
                if (guideListener == null) {
                    return;
                }
                if (confirm) {
                    guideListener.onConfirm();
                } else {
                    guideListener.onCancel();
                }
            }
        });
        return button;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
