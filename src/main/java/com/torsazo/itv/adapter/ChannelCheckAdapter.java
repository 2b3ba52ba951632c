/*
 * Renders channels as checkable rows that join into one grouped list. Each row's widgets are
 * cached in a ViewHolder under the tag_holder key. The check image is also stored under
 * tag_holder_position, so a click handler holding only the row can reach and toggle it. The check
 * state is shown through the image's selected state, taken from channel.isLabel on every bind.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.widget.StringUtils;

import java.util.List;

public class ChannelCheckAdapter extends IBaseAdapter<Channel> {

    public ChannelCheckAdapter(Context context, List<Channel> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Channel channel = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_channel_check, null);
            holder.itemBodyLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_body);
            holder.logo = (ImageView) convertView
                    .findViewById(R.id.channel_logo);
            holder.name = (TextView) convertView.findViewById(R.id.channel_name);
            holder.box = (ImageView) convertView.findViewById(R.id.checked_status);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(R.id.tag_holder, holder);
            convertView.setTag(R.id.tag_holder_position, holder.box);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }

        holder.name.setText(channel.channelName);
        holder.box.setSelected(channel.isLabel);
        // Backgrounds depend on position so the rows form one rounded group: with 3 items, row 0
        // gets the top drawable and no divider, row 1 the middle and row 2 the bottom. A single
        // item takes only the first branch, so it is drawn as a top piece.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
            holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_up);
        } else if (position == getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_down);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_middle);
        }

        // An empty logo URL sets the default drawable directly instead of going through loadImage.
        if (StringUtils.isNotEmpty(channel.channelLogoUrl)) {
            loadImage(holder.logo, channel.channelLogoUrl,
                    R.drawable.tv_channel_logo_default);
        } else {
            holder.logo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tv_channel_logo_default));
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout itemBodyLayout;
        ImageView logo;
        TextView name;
        ImageView box;
        View divider;
    }

}
