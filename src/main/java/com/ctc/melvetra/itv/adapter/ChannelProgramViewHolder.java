/*
 * Holds the views of one program row built by ChannelProgramAdapter. A new holder is created on
 * every bind and stored on the row under tv_tag_holder, with the owning adapter kept in a final
 * field.
 */
package com.ctc.melvetra.itv.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 频道节目adapter 中的viewholder
 *
 */
class ChannelProgramViewHolder {
	final ChannelProgramAdapter adapter;
	ImageView logo;
	TextView label;
	TextView programName;
	TextView programTime;
	TextView programStatus;
	RelativeLayout bodyLayout;
	ImageView playBtn;
	ImageView cancelBtn;
	ImageView watchBtn;
	ImageView chaseBtn;
	ImageView favBtn;
	RelativeLayout rightBgLayout;
	/**
	 * The play area on the body page; it is tagged and clickable only for type-1 programs with a
	 * live id.
	 */
	RelativeLayout goplay;
	LinearLayout leftBgLayout;
	// 回看、收藏、预约 点上出现的菜单
	LinearLayout ll_mh_todaypoint_pushtv;
	// 点击预约后 修改字样
	LinearLayout ll_menu_chase;
	TextView tv_menu_chase;
	// 点击收藏后 修改字样
	TextView tv_mh_favtext;
	ViewPager pager;

	ChannelProgramViewHolder(ChannelProgramAdapter adapter) {
		this.adapter = adapter;
	}
}
