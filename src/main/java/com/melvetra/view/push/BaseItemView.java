/*
 * Base class for push message rows: each constructor inflates the subclass's layout into itself,
 * then lets the subclass look up its child views, then wires a click on the whole row to an
 * optional listener plus a subclass hook for extra listeners. Subclasses fill the row from one
 * message through setView.
 */
package com.melvetra.view.push;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvetra.bean.push.PushMsgBean;

public abstract class BaseItemView extends ConstraintLayout {

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public BaseItemView(Context context) {
        super(context);
        init(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the super constructor, so subclass fields assigned in findViews must be declared
     * without initializers, or those initializers would overwrite them once this constructor
     * returns.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(setLayout(), this, true);
        findViews();
        setListeners();
    }

    ItemClickListener mListener;

    public void setOnClickTypeListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    void setListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, since the listener can be set or cleared after
                // construction.
                if (mListener != null) {
                    mListener.onItemClick(view);
                }
            }
        });
        setMoreListener();
    }

    @LayoutRes
    abstract int setLayout();

    abstract void findViews();

    abstract void setIsRead(int isRead);

    abstract void setMoreListener();

    public abstract void setView(PushMsgBean msgBean);

}
