package com.melvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a scrolling row of the smart-home device list: it is as tall as all
 * its rows, so the row scrolls and the list does not.
 */
public class SmartListViewForScrollView extends ListView {

    public SmartListViewForScrollView(Context context) {
        super(context);
    }

    public SmartListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
