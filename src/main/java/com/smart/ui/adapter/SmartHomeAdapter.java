package com.smart.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the smart-home list adapters: a BaseAdapter that can give a row's front layout the
 * width of the screen, so the delete and update actions sit just off its right edge.
 */
public abstract class SmartHomeAdapter extends BaseAdapter {

    /**
     * The view must already have layout params, which an inflated child has.
     */
    public void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
