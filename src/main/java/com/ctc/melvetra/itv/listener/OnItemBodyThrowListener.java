/*
 * Drives a list row built as a ViewPager whose pages 0, 1 and 2 are handled. Settling on page 0
 * fires the throw callback, unless the row's Program is not online or expired for playback, in
 * which case the pager is sent back to page 1 with a toast. Settling on page 2 fires the
 * left-throw callback and, once scrolling stops, hides the pager. While dragging, the left and
 * right background layouts are swapped by which side page is coming into view. The constructor
 * reads those layouts and the Program from the pager's tags, so they must be set before
 * construction.
 */
package com.ctc.melvetra.itv.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.aidl.service.MelvetraItvProxyService;
import com.ctc.melvetra.itv.data.Program;

public class OnItemBodyThrowListener implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private int position;
    private onItemThrowedListener listener;
    private onItemLeftThrowedListener leftListener;
    private LinearLayout leftBgLayout;
    private RelativeLayout rightBgLayout;
    private Program program;
    /**
     * Last selected page, kept so onPageScrollStateChanged can hide the pager after a swipe
     * settles on page 2.
     */
    private int selected = 0;//页面所选
    public OnItemBodyThrowListener(ViewPager pager, int position, onItemThrowedListener listener) {
        this.pager = pager;
        this.position = position;
        this.listener = listener;
        leftBgLayout = (LinearLayout) pager.getTag(ViewIds.tv_tag_holder_left);
        rightBgLayout = (RelativeLayout) pager.getTag(ViewIds.tv_tag_holder_right);
        program = (Program) pager.getTag(ViewIds.tv_tag_holder_program);
        // Clears the pager's selected state at construction.
        onPageScrollStateChanged(0);
    }
    
    public onItemLeftThrowedListener getLeftListener() {
        return leftListener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.setSelected(state != 0);
        // State 0 is the idle state; the pager is hidden only when the last selected page was 2.
        if(state == 0 && selected == 2){
            pager.setVisibility(View.INVISIBLE);//左滑结束后隐藏当前ViewPager
        }
    }

    @Override
    public void onPageScrolled(int selected, float position, int positionPixels) {
        if(selected == 1 && leftBgLayout != null && leftBgLayout.getVisibility() == View.GONE){
            leftBgLayout.setVisibility(View.VISIBLE);
            if(rightBgLayout != null){
                rightBgLayout.setVisibility(View.GONE);
            }
        }else if(selected == 0 && rightBgLayout != null && rightBgLayout.getVisibility() == View.GONE){
            rightBgLayout.setVisibility(View.VISIBLE);
            if(leftBgLayout != null){
                leftBgLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageSelected(int selected) {
        if(selected == 0){
            // Example: a Program with timestatus 2 dragged to page 0 is returned to page 1 with
            // the not-online toast, and the throw callback is not called. The overdue test runs
            // only when timestatus is 0 and tvodStatus is not 1.
            if(program != null && program.timestatus == 2){
                pager.setCurrentItem(1, true);
                // The toast uses the static context from MelvetraItvProxyService, which must be
                // set by then.
                Toast.makeText(MelvetraItvProxyService.mContext, StringIds.tv_program_not_online, Toast.LENGTH_SHORT).show();
            }else if(program != null && program.tvodStatus != 1 && program.timestatus == 0){
                pager.setCurrentItem(1, true);
                Toast.makeText(MelvetraItvProxyService.mContext, StringIds.tv_program_overdue_tip, Toast.LENGTH_SHORT).show();
            }else if(listener != null){
                 listener.onItemThrowed(position, pager);
            }
        }
        // Without a left listener, reaching page 2 only records the page and later hides the
        // pager.
        if(selected == 2 && leftListener != null){
            leftListener.onItemLeftThrowed(position, pager);
        }
        // Recorded after the callbacks, for the idle check in onPageScrollStateChanged.
        this.selected = selected;//记录页面所在选择项
    }

    public void setLeftListener(onItemLeftThrowedListener leftListener) {
        this.leftListener = leftListener;
    }

    /**
     *  左滑动监听
     *
     */
    public interface onItemLeftThrowedListener {
        /**
         * 滚动到指定的item后的回调<br/>
         * @param index 当前的item位置
         * @param pager 当前的ViewPager
         */
        void onItemLeftThrowed(int index, ViewPager pager);
    }

    /**
     * 滚到指定的listitem监听
     * 
     */
    public interface onItemThrowedListener {
        /**
         *  滚动到指定的item后的回调<br/>
         *  
         * @param index 当前的item位置 
         * @param pager 当前的ViewPager
         */
        void onItemThrowed(int index,ViewPager pager);
    }

}
