/*
 * Binds a list of learned remote-control keys to rows that slide open to show a delete button.
 * getView wraps each inflated row in a SlideView, stores that view in the item's slideView field
 * for ListViewCompat to route touches to, and registers itself as the view's slide listener.
 * onSlide keeps at most one row open: when a row reports a slide, the row last seen open is
 * shrunk. notifyAdapter swaps the data and redraws; setmMessageItems only swaps it.
 */
package com.ctc.itv.melvetra.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartControlAirconditionCommonActivity;
import com.smart.router.entity.InteHomeFurnishing;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持滑动删除的列表适配器
 *  
 */
public class PrivateListingAdapter extends BaseAdapter implements OnSlideListener {
    /**
     * 调试信息标签
     */
    private static final String TAG = "SlideAdapter";
    /**
     * 消息列表项的集合
     */
    List<InteHomeFurnishing> mMessageItems = null;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 布局填充器
     */
    private LayoutInflater mInflater;
    /**
     * 当前处于删除状态的视图
     */
    private SlideView mLastSlideViewWithStatusOn;
    
    SmartControlAirconditionCommonActivity mActivity;
    
    float x;
    
    float ux;

    public PrivateListingAdapter(SmartControlAirconditionCommonActivity mA, Context context, List<InteHomeFurnishing> messageItems) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mActivity = mA;
        mMessageItems = messageItems;
    }
    
    /**
     * Modes 0 to 4 each pick one icon; other modes leave the recycled row's earlier image in
     * place.
     */
    private void makeIconImg(ImageView icon, int mode){
		Log.v("dawn", "icon model="+mode);
		switch (mode) {
		case 0:
			icon.setImageResource(R.drawable.net_control_aircondition_mode_auto_study);
			break;
		case 1:
			icon.setImageResource(R.drawable.net_control_aircondition_mode_cold_study);
			break;
		case 2:
			icon.setImageResource(R.drawable.net_control_aircondition_mode_wet_study);
			break;
		case 3:
			icon.setImageResource(R.drawable.net_control_aircondition_mode_wind_study);
			break;
		case 4:
			icon.setImageResource(R.drawable.net_control_aircondition_mode_hot_study);
			break;
		}		
	}

    /**
     * 获取列表项数量
     * @return 列表项数量
     */
    @Override
    public int getCount() {
        // A null list is replaced by an empty one, so the count is 0 and later calls find a list.
        if (mMessageItems == null) {
            mMessageItems = new ArrayList<InteHomeFurnishing>();
        }
        return mMessageItems.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the data object itself, which ListViewCompat casts to read its slideView.
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 填充列表项
     * @param position 列表项编号
     * @param convertView 列表项视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SlideViewHolder holder;
        // Views recycled here always come from this method, so they are SlideViews.
        SlideView slideView = (SlideView)convertView;
        if (slideView == null) {
        	View itemView = mInflater.inflate(R.layout.list_item, null);
        	
        	// The inflated row becomes the SlideView's content, and the holder built from the
        	// SlideView supplies the text, icon and delete button used below.
        	slideView = new SlideView(mContext);
        	slideView.setContentView(itemView);
        	
            holder = new SlideViewHolder(slideView);

            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (SlideViewHolder) slideView.getTag();
        }
        InteHomeFurnishing item = mMessageItems.get(position);
        // Rebinding overwrites this link each time the item is shown, so it points at the view
        // that last displayed it.
        item.slideView = slideView;
        // A recycled view may have been left slid open by its earlier row; shrinking resets it
        // before it shows this item.
        item.slideView.shrink();
        
        // A new listener on each bind carries the position now shown, replacing the one from the
        // view's earlier row.
        holder.deleteButton.setOnClickListener(new SlideDeleteListener(this,position));

        holder.textView.setText(item.getKey_name()+"");  
        makeIconImg(holder.iconView, item.getMode());
        return slideView;
    }
    
    /**
     * Unlike setmMessageItems, this also redraws the list.
     */
    public void notifyAdapter(List<InteHomeFurnishing> items){
    	this.mMessageItems = items;
    	notifyDataSetChanged();
    }

    @Override
    public void onSlide(View view, int status) {
        // Any slide on another row closes the row last stored as open; a slide on the stored row
        // itself leaves it alone.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2：滑开后处于删除状态
        if (status == 2) {
            // Other statuses do not clear the field: if row A is open and row B starts sliding, A
            // is shrunk but stays stored until B reports 2.
            mLastSlideViewWithStatusOn = (SlideView)view;
        }
    }

	/**
	 * Swaps the data without redrawing; call notifyDataSetChanged or use notifyAdapter to show it.
	 */
	public void setmMessageItems(List<InteHomeFurnishing> mMessageItems) {
        this.mMessageItems = mMessageItems;
    }
}
