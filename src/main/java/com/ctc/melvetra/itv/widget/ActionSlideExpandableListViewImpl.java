/*
 * Wraps an ActionSlideExpandableListView in the pull-to-refresh base so the expandable list can be
 * refreshed by a vertical pull. Every constructor enables scrolling during a refresh. The inner
 * list is an InternalListView, which sends its empty view and context-menu info back through this
 * wrapper.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.melvetra.itv.http.opensource.PullToRefreshAdapterBase;
import com.ctc.melvetra.itv.http.opensource.PullToRefreshBase.Mode;
import com.ctc.melvetra.itv.http.opensource.PullToRefreshBase.Orientation;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * 此类描述的是:可展开列表 定义ActionSlideExpandableListViewImpl
 */
public class ActionSlideExpandableListViewImpl extends PullToRefreshAdapterBase<ActionSlideExpandableListView> {

    public ActionSlideExpandableListViewImpl(Context context) {
        super(context);
        setScrollingWhileRefreshingEnabled(true);
    }

    public ActionSlideExpandableListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollingWhileRefreshingEnabled(true);
    }

    public ActionSlideExpandableListViewImpl(Context context, Mode mode) {
        super(context, mode);
        setScrollingWhileRefreshingEnabled(true);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // createRefreshableView is final, so the inner view stays an InternalListView and the cast
        // in getContextMenuInfo holds. The list gets the id android.R.id.list.
        ActionSlideExpandableListView lv = new InternalListView(this, context, attrs);
        lv.setId(android.R.id.list);
        lv.setSelector(DrawableIds.tv_d_null);
        return lv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Delegates to the inner list, whose override makes the otherwise protected View method
        // callable from here.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }
}
