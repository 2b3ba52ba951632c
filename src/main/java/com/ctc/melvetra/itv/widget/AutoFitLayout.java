/*
 * Lays child views out left to right in rows, wrapping to a new row when the next child would pass
 * the layout's width, and grows its own height to fit the rows. Children come from an adapter in
 * setAdapter. Each child gets a click listener that marks only that child as selected and then
 * tells the registered item listener its position.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

/**
 * 自动换行布局
 * <p/>
 * 定义AutoFitLayout，继承ViewGroup
 */
public class AutoFitLayout extends ViewGroup {
    OnItemclickListener onItemClickListener;
    private IBaseAdapter<?> adapter;

    /**
     * 定义AutoFitLayout，指定上下文和属性
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child index is used as the adapter position, which holds only when the layout had no
     * children before setAdapter.
     */
    final void onSelectedChanged(int position) {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (i != position) {
                this.getChildAt(i).setSelected(false);
            } else {
                this.getChildAt(i).setSelected(true);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 该ViewGroup的宽度
        int width = getWidth();
        // 当前行的横向位置
        int measureWidth = 0;
        // 当前行的底部位置
        int getH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // 取得本行将要显示的子组件高度
            int height = childAt.getMeasuredHeight();
            // 取得本行将要显示的子组件宽度
            int childWidth = childAt.getMeasuredWidth();
            /**
             * 第一个子组件或本行放不下时，换到新的一行
             */
            if (measureWidth + childWidth > width || i == 0) {
                // A row's height is the height of the child that starts it, and each child in the
                // row is bottom-aligned to that row's bottom. Example with width 300 and three
                // children 120 wide and 40 tall: the first sets getH to 40 at x 0, the second goes
                // at x 120, and the third would end at 360, so it wraps to getH 80 at x 0, y 40 to
                // 80.
                getH += height;
                measureWidth = 0;
            }
            System.out.println("measureHeight-----------  " + width + " getH:  " + getH);
            System.out.println("measureHeight***********  " + height + " getH:  " + this.getHeight());

            childAt.layout(measureWidth, getH - height, measureWidth + childWidth, getH);
            measureWidth = measureWidth + childWidth;
            // After each child, the layout's height is set to the running bottom, so once all
            // children are placed it equals the total height of the rows.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // 改变ViewGroup的高度
            if (params == null) {
                this.setLayoutParams(new ViewGroup.LayoutParams(width, getH));
            } else {
                params.height = getH;
                this.setLayoutParams(params);
            }
            this.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the parent's spec sizes as they are and gives the children the same specs;
        // onLayout then wraps using the children's measured widths.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 测量所有子视图
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * @param Adapter adapter
     */
    public void setAdapter(IBaseAdapter Adapter) {
        adapter = Adapter;
        // Adds one view per adapter item without removing existing children, so a second call
        // appends. The loop index is copied into a final local so each listener keeps its own
        // position.
        for (int j = 0; j < adapter.getCount(); j++) {
            final int position = j;
            View view = adapter.getView(j, null, this);
            addView(view);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSelectedChanged(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AutoFitLayout.this, v, position);
                    }
                }
            });

        }
    }

    public void setOnItemClickListener(OnItemclickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 子项点击监听器接口
     */
    public interface OnItemclickListener {
        void onItemClick(AutoFitLayout parent, View view, int position);
    }
}
