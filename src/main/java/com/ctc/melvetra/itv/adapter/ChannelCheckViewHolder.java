/*
 * Caches the child views of one channel check row, which ChannelCheckAdapter reads back from the
 * row's tv_tag_holder tag on reuse.
 */
package com.ctc.melvetra.itv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChannelCheckViewHolder {
	final ChannelCheckAdapter adapter;
	ImageView logo;
	TextView name;
	ImageView box;
	View divider;
	RelativeLayout itemBodyLayout;

	ChannelCheckViewHolder(ChannelCheckAdapter adapter) {
		this.adapter = adapter;
	}
}
