/*
 * Serves as the list inside ActionSlideExpandableListViewImpl. Empty-view requests are routed to
 * the owning wrapper, and parent views are kept from taking over sideways drags.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import com.ctc.melvetra.itv.http.opensource.ViewMethodAccessor;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * 可下拉刷新列表内部使用的列表视图，横向滑动时阻止父视图拦截触摸事件
 */
class InternalListView extends ActionSlideExpandableListView implements ViewMethodAccessor {

    final ActionSlideExpandableListViewImpl owner;

    public InternalListView(ActionSlideExpandableListViewImpl owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Overridden only to make the protected View method public so the owning wrapper can call
        // it.
        return super.getContextMenuInfo();
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyView(View emptyView) {
        // Sends the empty view to the wrapper instead of this list; setEmptyViewInternal is the
        // path that reaches the real ListView method.
        owner.setEmptyView(emptyView);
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
        case MotionEvent.ACTION_MOVE:
            // Distances are measured from the down point, not from the previous move. Down at
            // (100,100) and a move to (130,110) gives 30 across against 10 down, so parents are
            // told not to intercept.
            float deltaX = Math.abs(ev.getX() - lastX);
            float deltY = Math.abs(ev.getY() - lastY);
            // 横向移动大于纵向移动时，不让父视图拦截
            if (deltY < deltaX) {
                this.requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Up or cancel lifts the request so the next gesture can be intercepted again; super
            // is still called so the list keeps its own interception.
            this.requestDisallowInterceptTouchEvent(false);
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
