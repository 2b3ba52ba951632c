/*
 * Wraps an ActionSlideExpandableListView in ScaleAbsViewBase: the base class obtains the inner
 * list from createScaleableView, which builds an InternalListView. The inner list passes
 * setEmptyView up to the wrapper, and its setEmptyViewInternal reaches the list's own
 * implementation. The wrapper reads context-menu info from the inner list. The inner list also
 * keeps horizontal drags from being taken by its ancestors.
 */
package com.torsazo.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.http.opensource.ScaleAbsViewBase;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class ActionSlideExpandableListViewImpl extends ScaleAbsViewBase<ActionSlideExpandableListView>{
	
	public ActionSlideExpandableListViewImpl(Context context){
		super(context);
		// All three constructors make this same call, so any new constructor should repeat it to
		// behave the same.
		setDisableScrollingWhileScaleing(false);
	}
	
	public ActionSlideExpandableListViewImpl(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileScaleing(false);
    }

    public ActionSlideExpandableListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileScaleing(false);
    }

    @Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because createScaleableView only ever returns an InternalListView, whose
		// public override exposes the otherwise protected View method.
		return ((InternalListView) getScaleableView()).getContextMenuInfo();
	}

	@Override
	protected final ActionSlideExpandableListView createScaleableView(Context context, AttributeSet attrs) {
		ActionSlideExpandableListView lv = new InternalListView(context, attrs);
		// Giving the inner list the standard android.R.id.list id lets lookups by that platform id
		// find it.
		lv.setId(android.R.id.list);
		lv.setSelector(R.drawable.d_null);
		return lv;
	}

	class InternalListView extends ActionSlideExpandableListView implements ViewMethodAccessor{

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the outer wrapper; setEmptyViewInternal below calls super directly, so
			// the real list can still be reached without looping back here.
			ActionSlideExpandableListViewImpl.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
		
		private float lastX;
		private float lastY;

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				// When a move is more horizontal than vertical (for example dx 30, dy 10),
				// ancestors are told not to intercept, so the gesture stays with this list; UP or
				// CANCEL lifts that request again.
				if (Math.abs(ev.getY() - lastY) < Math.abs(ev.getX() - lastX)) {
					requestDisallowInterceptTouchEvent(true);
				}
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
}
