/*
 * Lists hot-search strings as rows whose backgrounds join into one block: top, middle and bottom
 * pieces when there are several rows, and a standalone background for a single row. Each recycled
 * row keeps its ViewHolder under a keyed tag.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import java.util.List;

public class HotKeysAdapter extends IBaseAdapter<String>{

	public HotKeysAdapter(Context context, List<String> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_result, null);
			holder.itemBodyLayout = (RelativeLayout) convertView.findViewById(R.id.item_body);
			holder.name = (TextView)convertView.findViewById(R.id.program_name);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(R.id.tag_holder, holder);
		}else{
			holder = (ViewHolder)convertView.getTag(R.id.tag_holder);
		}
		
		holder.name.setText(getItem(position));
		
		//设置背景
		holder.divider.setVisibility(View.VISIBLE);
		// The divider was reset to visible just above and is hidden only on the first row, because
		// a recycled row may have hidden it at position 0; with 3 rows, row 0 gets the top piece,
		// row 1 the middle and row 2 the bottom.
		if(getCount() > 1){
			if(position == 0){
				holder.divider.setVisibility(View.GONE);
				holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_up);
			}else if(position == (getCount() - 1)){
				holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_down);
			}else{
				holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_middle);
			}
		}else if(getCount() == 1){
			holder.itemBodyLayout.setBackgroundResource(R.drawable.program_child_bg);		
		}
		
		return convertView;
	}
	
	private static final class ViewHolder{
		TextView name;
		RelativeLayout itemBodyLayout;
		View divider;
	}


}
