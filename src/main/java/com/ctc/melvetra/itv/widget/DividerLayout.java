/*
 * A LinearLayout that rebuilds its children from an adapter, placing an inflated divider before
 * each item view. It also watches touch moves, so that ancestors stop intercepting gestures that
 * trend horizontal.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.adapter.IBaseAdapter;

public class DividerLayout extends LinearLayout {
    
    public DividerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Coordinates of the ACTION_DOWN. Each move is compared with this start point, not with the
     * previous move.
     */
    private float lastX, lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,100) and a move to (130,110) give |10| < |30|, so the
                // request is sent. The flag stays set until UP or CANCEL clears it.
                float deltaX = event.getX() - lastX;
                float deltaY = event.getY() - lastY;
                // Keep the parent from intercepting if the gesture trends horizontal.
                if (Math.abs(deltaY) < Math.abs(deltaX)) {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returns the LinearLayout result, so this override only observes and adds no interception
        // of its own.
        return super.onInterceptTouchEvent(event);
    }
    
    /**
     * Removes the old children, then adds two per item, divider first. Three items therefore give
     * six children, starting with a divider. getView gets no convertView, so each item view is
     * made fresh.
     */
    public void setAdapter(IBaseAdapter adapter) {
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < adapter.getCount(); i++) {
            View divider = inflater.inflate(LayoutIds.tv_include_divider,
                    null);
            addView(divider);
            View child = adapter.getView(i, null, this);
            addView(child);
        }
    }
}
