/*
 * Hosts a StickyListHeadersListView in the ScaleAbsViewBase container and leaves scrolling enabled
 * while scaling. The inner InternalListView sends setEmptyView calls to the outer view and exposes
 * its context-menu info to it. It also keeps sideways drags from being intercepted by parents.
 */
package com.torsazo.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import com.ctc.itv.melvetra.R;

public class ScaleStickyListView extends ScaleAbsViewBase<StickyListHeadersListView>  {

	public ScaleStickyListView(Context context) {
		super(context);
		setDisableScrollingWhileScaleing(false);
	}

	public ScaleStickyListView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileScaleing(false);
	}

	public ScaleStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileScaleing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because the final createScaleableView always builds an InternalListView,
		// which makes the list's getContextMenuInfo reachable here.
		return ((InternalListView) getScaleableView()).getContextMenuInfo();
	}

	@Override
	protected final StickyListHeadersListView createScaleableView(Context context, AttributeSet attrs) {
		StickyListHeadersListView lv;
		lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.setSelector(R.drawable.d_null);
		return lv;
	}

	class InternalListView extends StickyListHeadersListView implements ViewMethodAccessor {

        private float lastX;
        private float lastY;

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Public calls go to the outer view so that it handles the empty view;
			// setEmptyViewInternal bypasses this forwarding and reaches the list's own setter.
			ScaleStickyListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.lastX = ev.getX();
				this.lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float absX = Math.abs(ev.getX() - lastX);
				final float absY = Math.abs(ev.getY() - lastY);
				// Same rule as in ScaleScrollView: measured from the ACTION_DOWN point, more
				// horizontal than vertical travel disables parent interception until the gesture
				// ends.
				if(absY < absX)
					requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(false);
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
}
