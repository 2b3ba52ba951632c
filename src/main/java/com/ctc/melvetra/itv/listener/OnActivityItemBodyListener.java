/*
 * Page-change listener for a ViewPager row in an activity list: it marks the pager selected while
 * a scroll is in progress and reports the row's position and pager to the callback when page 0 is
 * selected.
 */
package com.ctc.melvetra.itv.listener;

import android.support.v4.view.ViewPager;

public class OnActivityItemBodyListener implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private int position;
    private OnItemBodyThrowListener.onItemThrowedListener listener;
    
    public OnActivityItemBodyListener(ViewPager pager, int position, OnItemBodyThrowListener.onItemThrowedListener listener) {
        this.pager = pager;
        this.position = position;
        this.listener = listener;
        // Calling with state 0 at construction clears the pager's selected flag so it starts
        // unselected.
        onPageScrollStateChanged(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.setSelected(state != 0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(final int selected) {
        // Only page 0 triggers the callback, and a null listener means nothing is reported.
        if(selected == 0){
            if(listener != null){
                listener.onItemThrowed(position, pager);
            }
        }
    }

}
