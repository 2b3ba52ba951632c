package com.ctc.itv.melvetra;

/** The drawable resources of the TV box screens (com.ctc.melvetra.itv), by their R.drawable names. */
public final class DrawableIds {

	public static final int tv_activity_tip = R.drawable.tv_activity_tip;
	public static final int tv_banner_loading = R.drawable.tv_banner_loading;
	public static final int tv_channel_item_bg_down = R.drawable.tv_channel_item_bg_down;
	public static final int tv_channel_item_bg_middle = R.drawable.tv_channel_item_bg_middle;
	public static final int tv_channel_item_bg_up = R.drawable.tv_channel_item_bg_up;
	public static final int tv_d_null = R.drawable.tv_d_null;
	public static final int tv_default_poster_03 = R.drawable.tv_default_poster_03;
	public static final int tv_feedback_default = R.drawable.tv_feedback_default;
	public static final int tv_lm_pic_default = R.drawable.tv_lm_pic_default;
	public static final int tv_main_bg = R.drawable.tv_main_bg;
	public static final int tv_menu_chase = R.drawable.tv_menu_chase;
	public static final int tv_menu_chase_cancel = R.drawable.tv_menu_chase_cancel;
	public static final int tv_menu_new_add_fav = R.drawable.tv_menu_new_add_fav;
	public static final int tv_mh_delete_icon = R.drawable.tv_mh_delete_icon;
	public static final int tv_mh_favexpand_close = R.drawable.tv_mh_favexpand_close;
	public static final int tv_mh_favexpand_open = R.drawable.tv_mh_favexpand_open;
	public static final int tv_mh_programd_fav = R.drawable.tv_mh_programd_fav;
	public static final int tv_mh_programd_nofav = R.drawable.tv_mh_programd_nofav;
	public static final int tv_movie_default = R.drawable.tv_movie_default;
	public static final int tv_program_child_bg = R.drawable.tv_program_child_bg;
	public static final int tv_tianyi_head_icon = R.drawable.tv_tianyi_head_icon;
	public static final int tv_today_point_pic_default = R.drawable.tv_today_point_pic_default;
	public static final int tv_todaypoint_loading_def = R.drawable.tv_todaypoint_loading_def;
	public static final int tv_translucent_bg = R.drawable.tv_translucent_bg;
	public static final int tv_tv_channel_logo_default = R.drawable.tv_tv_channel_logo_default;
	public static final int tv_user_icon_default = R.drawable.tv_user_icon_default;

	private DrawableIds() {
	}
}
