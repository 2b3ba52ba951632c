/*
 * Lists hot-key search strings as text rows. Rows are reused through a HotKeysViewHolder kept
 * under a keyed tag, and each row is styled by its place in the list.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;

import java.util.List;

public class HotKeysAdapter extends IBaseAdapter<String> {

	public HotKeysAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HotKeysViewHolder holder = null;
		String info = getItem(position);
		if (view == null) {
			holder = new HotKeysViewHolder();
			view = inflater.inflate(LayoutIds.tv_item_search_result, null);
			holder.itemBodyLayout = (RelativeLayout) view.findViewById(ViewIds.tv_item_body);
			holder.name = (TextView) view.findViewById(ViewIds.tv_program_name);
			holder.divider = view.findViewById(ViewIds.tv_divider);
			view.setTag(ViewIds.tv_tag_holder, holder);
		} else
			holder = (HotKeysViewHolder) view.getTag(ViewIds.tv_tag_holder);
		holder.name.setText(info);

		// With 3 keys, row 0 gets the up background and no divider, row 1 the middle background
		// and row 2 the down background. A single key gets its own background, and its divider
		// visibility stays as the layout or the recycled row left it.
		if (getCount() > 1) {
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
				holder.itemBodyLayout.setBackgroundResource(DrawableIds.tv_channel_item_bg_up);
			} else if (position == getCount() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.itemBodyLayout.setBackgroundResource(DrawableIds.tv_channel_item_bg_down);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
				holder.itemBodyLayout.setBackgroundResource(DrawableIds.tv_channel_item_bg_middle);
			}
		} else if (getCount() == 1)
			holder.itemBodyLayout.setBackgroundResource(DrawableIds.tv_program_child_bg);

		return view;
	}
}
