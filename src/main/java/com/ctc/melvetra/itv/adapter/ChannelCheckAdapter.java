/*
 * Lists channels as checkable rows. getView reuses rows through a ChannelCheckViewHolder kept
 * under a keyed tag, shows the channel name, and mirrors the channel's isLabel flag in the check
 * box's selected state. It also sets each row's background and divider by the row's place in the
 * list.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.List;

public class ChannelCheckAdapter extends IBaseAdapter<Channel> {

	public ChannelCheckAdapter(Context context, List<Channel> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChannelCheckViewHolder holder = null;
		Channel info = getItem(position);
		if (view == null) {
			holder = new ChannelCheckViewHolder(this);
			view = inflater.inflate(LayoutIds.tv_item_channel_check, null);
			holder.itemBodyLayout = (RelativeLayout) view.findViewById(ViewIds.tv_item_body);
			holder.logo = (ImageView) view.findViewById(ViewIds.tv_channel_logo);
			holder.name = (TextView) view.findViewById(ViewIds.tv_channel_name);
			holder.box = (ImageView) view.findViewById(ViewIds.tv_checked_status);
			holder.divider = view.findViewById(ViewIds.tv_divider);
			view.setTag(ViewIds.tv_tag_holder, holder);
			// The check box view is also stored on the row under tv_tag_holder_position, so a
			// caller holding only the row can reach it.
			view.setTag(ViewIds.tv_tag_holder_position, holder.box);
		} else
			holder = (ChannelCheckViewHolder) view.getTag(ViewIds.tv_tag_holder);
		holder.name.setText(info.channelName);
		holder.box.setSelected(info.isLabel);

		// Position picks the background: with 3 items, row 0 gets the up drawable and no divider,
		// row 1 the middle drawable and row 2 the down drawable. With a single item, position 0 is
		// also the last, the first branch wins, and that row gets the up drawable.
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
		String logoUrl = "";
		// A channel without a logo URL shows the default logo directly; otherwise loadImage gets
		// that same default as its fallback.
		if (StringUtils.isNotEmpty(info.channelLogoUrl)) {
			logoUrl = info.channelLogoUrl;
			loadImage(holder.logo, logoUrl, DrawableIds.tv_tv_channel_logo_default);
		} else
			holder.logo.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.tv_tv_channel_logo_default));

		return view;
	}
}
