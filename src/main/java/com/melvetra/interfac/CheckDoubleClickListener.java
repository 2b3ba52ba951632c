/*
 * Click listener that forwards a click to its OnCheckDoubleClick only if more than
 * MIN_CLICK_DELAY_TIME (1000 ms) have passed since the last forwarded click.
 */
package com.melvetra.interfac;

import android.view.View;

import java.util.Calendar;

/**
 * 函数功能：防止多次点击
 */

public class CheckDoubleClickListener implements View.OnClickListener {

    private OnCheckDoubleClick checkDoubleClick;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public CheckDoubleClickListener(OnCheckDoubleClick checkDoubleClick) {
        this.checkDoubleClick = checkDoubleClick;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks do not move lastClickTime. With clicks at t, t+800 and t+1200 ms, the
        // first and third are forwarded; a gap of exactly 1000 ms is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            checkDoubleClick.onCheckDoubleClick(v);
        }

    }
}
