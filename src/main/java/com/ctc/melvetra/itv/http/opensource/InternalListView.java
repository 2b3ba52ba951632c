/*
 * The list view that ScaleStickyListView builds as its refreshable view. It keeps a reference to
 * that container and passes each touch event on to the parent list after its own check. Once a
 * gesture has moved further sideways than up or down, it stops interception of the rest of that
 * gesture. Empty-view requests go to the container instead of being handled here.
 */
package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

class InternalListView extends StickyListHeadersListView implements ViewMethodAccessor {

	final ScaleStickyListView outer;
	/**
	 * Where the current gesture started, saved on ACTION_DOWN and compared against on each move.
	 */
	private float lastX;
	private float lastY;

	public InternalListView(ScaleStickyListView outer, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.outer = outer;
	}
	
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float absDiffY = Math.abs(event.getY() - lastY);
			final float absDiffX = Math.abs(event.getX() - lastX);
			// For example, a move of 30px sideways and 10px down gives 10 < 30, so interception is
			// disallowed; equal movement leaves it allowed.
			if (absDiffY < absDiffX) {
				requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Allowing interception again on up or cancel means the next gesture starts without the
		// earlier request.
		case MotionEvent.ACTION_UP:
			requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyView(View emptyView) {
		outer.setEmptyView(emptyView);
	}

}
