package com.smart.router.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one ApplistAdapter row, kept in the row's tag. */
final class ApplistViewHolder {
	final ApplistAdapter adapter;
	ImageView icon;
	TextView name;

	ApplistViewHolder(ApplistAdapter adapter) {
		this.adapter = adapter;
	}
}
