/*
 * Hides or shows the title and control bar of a live detail screen from vertical scroll gestures:
 * scrolling up hides both and scrolling down shows both. Only onScroll changes anything, and each
 * callback returns false, so events are never consumed. Each scroll step is compared with a cached
 * step to decide whether to act.
 */
package com.ctc.melvetra.itv.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 直播详情手势滚动监听
 * 
 */
public class OnTvGestureListener implements GestureDetector.OnGestureListener {
    private View title;
    private View bar;
    private final int RECOVERY = 30;
    private final int ENABLESCROLL= 10;
    /**
     * Last distanceY that fell outside the acting band; starts at 0 and is not updated when the
     * views change.
     */
    private float distanceCacheY = 0;
    /**
     * 滚动监听器的构造函数
     * @param title 频道信息标题
     * @param bar 播放管理controlBar
     */
    public OnTvGestureListener(View title, View bar) {
        this.title = title;
        this.bar = bar;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Steps beyond 250 in either direction are ignored without touching the cache.
        if(distanceY < -250 || distanceY > 250){
            return false;
        }
        float distance = Math.abs(distanceY - distanceCacheY);
        // Acts only when the change from the cached step is between ENABLESCROLL and RECOVERY
        // inclusive. For example, with a cache of 0, distanceY 15 gives 15 and hides the views,
        // while distanceY 5 or 40 only stores that value as the new cache.
        if(!(distance > RECOVERY) && !(distance < ENABLESCROLL)){
            // GestureDetector gives distance as previous minus current position, so a positive
            // distanceY means the finger moved up.
            if(distanceY > 0){//向上滚动事件
                if(bar != null && bar.getVisibility() == View.VISIBLE){
                    bar.setVisibility(View.GONE);
                }
                if(title != null && title.getVisibility() == View.VISIBLE){
                    title.setVisibility(View.GONE);
                }
            } else {//向下滚动事件
                if(bar != null && bar.getVisibility() == View.GONE){
                    bar.setVisibility(View.VISIBLE);
                }
                if(title != null && title.getVisibility() == View.GONE){
                    title.setVisibility(View.VISIBLE);
                }
            }
        }else{
             distanceCacheY = distanceY;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
