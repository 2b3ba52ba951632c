/*
 * Binds a list of learned remote-control keys to rows showing each key's name and a mode icon.
 * getView inflates a row once per recycled view, caches its child views in a ViewHolder, and on
 * every bind attaches fresh click, touch and delete listeners that carry this adapter and, for
 * delete, the row's position. The list is swapped with setmMessageItems.
 */
package com.ctc.itv.melvetra.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartControlAirconditionCommonActivity;
import com.smart.router.entity.InteHomeFurnishing;

import java.util.List;

/**
 * 红外遥控学习列表适配器
 *  
 */
public class MyAdapter extends BaseAdapter {
    /**
     * 列表数据
     */
	List<InteHomeFurnishing> arrays = null;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 布局填充器
     */
    private LayoutInflater mInflater;
    
    SmartControlAirconditionCommonActivity mActivity;
    
    TextView curDel_btn = null;
    
    float x;
    
    float ux;

    public MyAdapter(SmartControlAirconditionCommonActivity mA, Context context, List<InteHomeFurnishing> strings) {
        this.mContext = context;
        arrays = strings;
        mActivity = mA;
        mInflater = LayoutInflater.from(context);
    }
    
    private void makeIconImg(ImageView icon, int mode){
		Log.v("dawn", "icon model="+mode);
		// Modes 0 to 4 each pick one icon; any other mode sets nothing, so a recycled row keeps
		// the image it showed before.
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
        // arrays must be non-null; unlike PrivateListingAdapter there is no empty-list fallback.
        return arrays.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Always null; getView reads row data straight from arrays by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 填充列表项
     * @param position 列表项编号
     * @param view 列表项视图
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
    	final ViewHolder holder;
        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // stored in its tag is reused.
        if (view == null) {
        	holder = new ViewHolder();
        	view = mInflater.inflate(R.layout.list_item, null);
	        holder.iconView = (ImageView) view.findViewById(R.id.list_item_img);
	        holder.textView = (TextView)view.findViewById(R.id.list_item_textview);
	        holder.itemLayout = (LinearLayout)view.findViewById(R.id.item_list);
	        holder.deleteButton = (TextView)view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }  
        
        final InteHomeFurnishing item = arrays.get(position);
       
        // Set on every bind, replacing the listeners from the row's earlier use, so the delete
        // listener always carries the position now shown.
        view.setOnClickListener(new ItemClickListener(this));
        view.setOnTouchListener(new ItemTouchListener(this));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
        
        // Appending "" shows a null key name as the text "null".
        holder.textView.setText(item.getKey_name()+"");  
        makeIconImg(holder.iconView, item.getMode());
        return view;
    }
    
    /**
     * Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
     */
    public void setmMessageItems(List<InteHomeFurnishing> mMessageItems) {
        this.arrays = mMessageItems;
    }
}
