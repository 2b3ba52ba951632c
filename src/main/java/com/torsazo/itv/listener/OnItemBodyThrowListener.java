/*
 * Page-change listener that treats a row's ViewPager as a swipe gesture. The constructor reads the
 * left and right background layouts, the Program and the expand icon from the pager's tags.
 * Reaching page 0 calls the throw listener, unless the program's timestatus is 2, in which case
 * the pager animates back to page 1. Page 1 re-enables the expand icon. Reaching page 2 disables
 * the icon and calls the left listener, but only when a left listener is set. The selected field
 * holds the last page so the pager hides itself once scrolling comes to rest on page 2.
 */
package com.torsazo.itv.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Program;

public class OnItemBodyThrowListener implements ViewPager.OnPageChangeListener{

	private int position;
	private int selected = 0;
	private ViewPager pager;
	private LinearLayout leftBgLayout;
	private RelativeLayout rightBgLayout;
	private onItemThrowedListener listener;
	private onItemLeftThrowedListener leftListener;
	private ImageView expandicon;
	private Program program;
	
	public onItemLeftThrowedListener getLeftListener() {
		return leftListener;
	}

	public void setLeftListener(onItemLeftThrowedListener leftListener) {
		this.leftListener = leftListener;
	}

	/**
	 * 方法意义：向左/右滑动监听接口
	 **/
	public interface onItemThrowedListener{
		public void onItemThrowed(int position,ViewPager v);
	}
	
	/**
	 * 方法意义：向左滑动监听接口
	 **/
	public interface onItemLeftThrowedListener{
		public void onItemLeftThrowed(int position,ViewPager v);
	}
	
	/**
	 * @param v 需要滑动的view
	 * @param p 位置
	 * @param listener 滑动监听器
	 */
	public OnItemBodyThrowListener(ViewPager v,int p,onItemThrowedListener listener){
		
		this.pager = v;
		this.position = p;
		this.listener = listener;
		
		leftBgLayout = (LinearLayout) v.getTag(R.id.tag_holder_left);
		rightBgLayout = (RelativeLayout) v.getTag(R.id.tag_holder_right);
		
		program = (Program) v.getTag(R.id.tag_holder_program);
		expandicon = (ImageView) v.getTag(R.id.tag_holder_expandicon);
		// Passing 0 (idle) clears the pager's selected state at start; selected is still 0, so the
		// pager stays visible.
		onPageScrollStateChanged(0);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		// Any non-idle state, such as dragging (1) or settling (2), marks the pager selected.
		pager.setSelected(state!=0);
		
		if(state == ViewPager.SCROLL_STATE_IDLE&&selected==2){
			pager.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		// arg0 is the leftmost visible page: while it is 1 (moving between pages 1 and 2) the left
		// background shows, and while it is 0 the right background shows.
		if(arg0==1){
			if(leftBgLayout!=null&&leftBgLayout.getVisibility()==View.GONE){
				
				leftBgLayout.setVisibility(View.VISIBLE);
				if(rightBgLayout!=null){
					rightBgLayout.setVisibility(View.GONE);
				}
			}
		}else if(arg0==0){
			if(rightBgLayout!=null&&rightBgLayout.getVisibility()==View.GONE){
				rightBgLayout.setVisibility(View.VISIBLE);
				if(leftBgLayout!=null){
					leftBgLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {

		if(arg0==0){
			if(program!=null&&program.timestatus==2){
				pager.setCurrentItem(1,true);
			}else if(listener!=null){
				listener.onItemThrowed(this.position,this.pager);
			}
			
		}
		
		if(arg0==1&&expandicon!=null){
			expandicon.setEnabled(true);
			expandicon.setFocusable(true);
			expandicon.setClickable(true);
		}
		
		if(arg0==2&&leftListener!=null){
			if(expandicon!=null){
				expandicon.setEnabled(false);
				expandicon.setFocusable(false);
				expandicon.setClickable(false);
			}
			leftListener.onItemLeftThrowed(this.position,this.pager);
		}
		// Stored last so that onPageScrollStateChanged hides the pager once scrolling is idle on
		// page 2.
		selected = arg0;
	}
	
}
