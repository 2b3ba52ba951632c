/*
 * A ListView whose rows can be slid open to reveal a delete action. On each press it finds the row
 * under the finger and, except for row 0, takes that row's SlideView from the item's slideView
 * field. It then passes the press and every later event of the gesture to that SlideView, before
 * the list handles the event itself.
 */
package com.ctc.itv.melvetra.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.smart.router.entity.InteHomeFurnishing;

/**
 * 支持滑动删除的列表
 */
public class ListViewCompat extends ListView {
    private static final String TAG = "ListViewCompat";
    private SlideView mFocusedItemView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
        //手指点击时触发
             case MotionEvent.ACTION_DOWN:
            	 //根据坐标得到列表当前处于哪个item
	                int x = (int) ev.getX();
	                int y = (int) ev.getY();
	                int position = pointToPosition(x, y);
	                Log.e(TAG, "postion=" + position);
	                // Position 0 and presses outside any row clear the earlier focus, so no
	                // SlideView receives the gesture.
	                if (position != AdapterView.INVALID_POSITION && position!= 0) {
	                	//根据item的View得到对应的自定义的SlideView
	                    InteHomeFurnishing data = (InteHomeFurnishing) getItemAtPosition(position);  
	                    // getItemAtPosition must return an InteHomeFurnishing whose slideView was
	                    // set when the row was bound, as PrivateListingAdapter.getView does.
	                    mFocusedItemView =  data.slideView;
	                    Log.e(TAG, "FocusedItemView=" + mFocusedItemView);
	                } else {
	                    mFocusedItemView = null;
	                }
	                break;
	            default:
	                    break;
	        }
	        // Move and up events keep the view chosen on the last press, so the whole gesture
	        // reaches the same row.
	        if (mFocusedItemView != null) {
	        	//若用户的滑动处于删除事件的列表手势的动作内，则把事件传入其中，使得事件消费到滑动层中
	            mFocusedItemView.onRequireTouchEvent(ev);
	        }
	        // The list still gets every event, so scrolling and item clicks keep working.
	        return super.onTouchEvent(ev);        
    }

    public void shrinkListItem(int position) {
        // getChildAt counts visible children, not adapter positions: with position 5 first on
        // screen, index 0 is the row for item 5.
        View item = getChildAt(position);

        if (item != null) {
            // A child that is not a SlideView throws ClassCastException, which is printed and
            // otherwise ignored.
            try {
                ((SlideView)item).shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
}
