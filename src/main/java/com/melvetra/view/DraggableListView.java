package com.melvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows are moved by dragging: a press that moves further than a touch slop drags the
 * row, and where it is let go the DropListener is told from and to. A press that does not move is
 * a tap on the row.
 */
public class DraggableListView extends ListView {

    public interface DropListener {
        void onDrop(int from, int to);

        void onItemClick(int index);
    }

    private DropListener dropListener;
    private final int touchSlop;
    private int dragFrom = INVALID_POSITION;
    private float downY;
    private boolean dragging;

    public DraggableListView(Context context) {
        this(context, null);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = pointToPosition(x, y);
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition(x, y);
                if (dropListener != null && dragFrom != INVALID_POSITION) {
                    if (!dragging) {
                        dropListener.onItemClick(dragFrom);
                    } else if (to != INVALID_POSITION && to != dragFrom) {
                        dropListener.onDrop(dragFrom, to);
                    }
                }
                dragFrom = INVALID_POSITION;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
