/*
 * Shows each FilterType as a single text row holding its value field.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.FilterType;

import java.util.List;

public class CategoryMenuAdapter extends IBaseAdapter<FilterType> {

	public CategoryMenuAdapter(Context context, List<FilterType> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored, so no
		// holder is kept.
		convertView = inflater.inflate(LayoutIds.tv_item_menu_content, null);
		TextView categoryName = (TextView) convertView.findViewById(ViewIds.tv_type_text);
		categoryName.setText(getItem(position).value);
		return convertView;
	}

}
