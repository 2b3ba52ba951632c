/*
 * Keeps a floating category header in step with a scrolling list. On each scroll callback it hides
 * the header while the first row is at the top, shows it otherwise, and sets the label to the
 * category name of the first visible Channel or Program. When a layout is given, that layout is
 * the view shown and hidden and it also receives the first visible position as its tag; otherwise
 * the label itself is shown and hidden.
 */
package com.ctc.melvetra.itv.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;

/**
 * 列表滚动监听器
 * 
 */
public class ListScrollListener implements AbsListView.OnScrollListener{
    
    private TextView label;
    private IBaseAdapter<?> adapter;
    private RelativeLayout layout;
    private View showView;
    public ListScrollListener(IBaseAdapter<?> adapter, TextView label, RelativeLayout layout) {
        this.adapter = adapter;
        this.label = label;
        this.layout = layout;
        // Chosen once; when layout is null the label must be non-null, or the visibility calls in
        // onScroll fail.
        showView = this.layout == null ? this.label : this.layout;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Skips negative positions and positions above the item count; an empty adapter with
        // firstVisibleItem 0 still passes and reaches getItem inside the try block.
        if(firstVisibleItem < 0 || adapter.getCount() < firstVisibleItem){
            return;
        }
        // Visibility is changed only when it differs, so repeated callbacks on the same side leave
        // the view alone.
        if(firstVisibleItem == 0 && showView.getVisibility() == View.VISIBLE){
            showView.setVisibility(View.GONE);
        }else if(firstVisibleItem != 0 && showView.getVisibility() != View.VISIBLE){
            showView.setVisibility(View.VISIBLE);
        }
        try {
            Object obj = adapter.getItem(firstVisibleItem);
            if(obj != null){
                // Items of other types keep the old label text but still tag the layout below.
                if(obj instanceof Channel){
                    label.setText(((Channel)obj).categoryName);
                }else if(obj instanceof Program){
                    label.setText(((Program)obj).categoryName);
                }
                if(layout != null){
                    layout.setTag(Integer.valueOf(firstVisibleItem));
                }
            }
        } catch (Exception e) {
            // An exception from the adapter or a cast is printed and the label update skipped; the
            // visibility change above has already happened.
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

}
