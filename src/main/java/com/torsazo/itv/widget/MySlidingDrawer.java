package com.torsazo.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A sliding drawer whose handle holds buttons: only the view named by setHandleId drags or opens
 * it, and the views named by setTouchableIds take their own touches.
 */
@SuppressWarnings("deprecation")
public class MySlidingDrawer extends SlidingDrawer {

	private int handleId;
	private int[] touchableIds;

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHandleId(int handleId) {
		this.handleId = handleId;
	}

	public void setTouchableIds(int[] touchableIds) {
		this.touchableIds = touchableIds;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchableIds != null) {
			for (int id : touchableIds) {
				if (isOn(id, event)) {
					return false;
				}
			}
		}
		if (handleId != 0 && !isOn(handleId, event)) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	/** Whether the touch lands on the handle's view of that id. */
	private boolean isOn(int id, MotionEvent event) {
		View view = getHandle().findViewById(id);
		if (view == null || !view.isShown()) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = event.getRawX() - location[0];
		float y = event.getRawY() - location[1];
		return x >= 0 && x < view.getWidth() && y >= 0 && y < view.getHeight();
	}
}
