/*
 * Wraps a custom index list inside a scaleable container base, builds that list itself and
 * forwards context-menu lookups to it. The inner list sends empty-view requests out to the wrapper
 * and keeps a second method that reaches the list's own empty-view handling. It also records where
 * each touch starts, so that a mostly horizontal drag asks ancestors to stop taking the gesture.
 */
package com.torsazo.itv.widget;



import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.http.opensource.ScaleAbsViewBase;
import com.ctc.melvetra.itv.http.opensource.ViewMethodAccessor;

public class MelveTraIndexListViewImpl extends ScaleAbsViewBase<MelveTraIndexListView> {

	/**
	 * Every constructor passes false to setDisableScrollingWhileScaleing after super returns, so
	 * all three creation paths end in the same state.
	 */
	public MelveTraIndexListViewImpl(Context context) {
		super(context);
		setDisableScrollingWhileScaleing(false);
	}

	public MelveTraIndexListViewImpl(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileScaleing(false);
	}

	public MelveTraIndexListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileScaleing(false);
	}


	/**
	 * Answers with the inner list's menu info rather than the wrapper's own.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalListView)getScaleableView()).getContextMenuInfo();
	}

	/**
	 * The list gets the standard android.R.id.list id so lookups by that id find it, and its
	 * selector comes from the d_null drawable resource.
	 */
	@Override
	protected final MelveTraIndexListView createScaleableView(Context context, AttributeSet attrs) {
		final MelveTraIndexListView lv;
		lv = new InternalListView(context, attrs);

		lv.setId(android.R.id.list);
		lv.setSelector(R.drawable.d_null);
		return lv;
	}


	/**
	 * The accessor interface implemented here is the one imported from the opensource package.
	 */
	class InternalListView extends MelveTraIndexListView implements ViewMethodAccessor {
		private float lastX;
		private float lastY;
		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Routes outward to the wrapper, so empty-view requests go through the container;
		 * setEmptyViewInternal below is the path that reaches the list's own version.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			MelveTraIndexListViewImpl.this.setEmptyView(emptyView);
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
			// Example: down at (100, 200), then a move to (130, 210): dx 30 beats dy 10, so
			// ancestors are asked not to intercept the rest of the gesture. Equal distances do not
			// count as horizontal, and UP or CANCEL lifts the request.
			switch(ev.getAction()){
				case MotionEvent.ACTION_DOWN:
					lastX = ev.getX();
					lastY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if(Math.abs(ev.getY() - lastY) < Math.abs(ev.getX() - lastX)){
						requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					requestDisallowInterceptTouchEvent(false);
					break;
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
}
