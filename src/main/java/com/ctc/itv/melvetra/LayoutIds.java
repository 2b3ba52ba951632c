package com.ctc.itv.melvetra;

/** The layout resources of the TV box screens (com.ctc.melvetra.itv), by their R.layout names. */
public final class LayoutIds {

	public static final int tv_activity_activity = R.layout.tv_activity_activity;
	public static final int tv_activity_all_activity = R.layout.tv_activity_all_activity;
	public static final int tv_activity_all_channel = R.layout.tv_activity_all_channel;
	public static final int tv_activity_bind_success = R.layout.tv_activity_bind_success;
	public static final int tv_activity_category = R.layout.tv_activity_category;
	public static final int tv_activity_channel_detail = R.layout.tv_activity_channel_detail;
	public static final int tv_activity_detail_activity = R.layout.tv_activity_detail_activity;
	public static final int tv_activity_guide = R.layout.tv_activity_guide;
	public static final int tv_activity_local_media = R.layout.tv_activity_local_media;
	public static final int tv_activity_localimedia_details = R.layout.tv_activity_localimedia_details;
	public static final int tv_activity_movie = R.layout.tv_activity_movie;
	public static final int tv_activity_program_detail = R.layout.tv_activity_program_detail;
	public static final int tv_activity_search = R.layout.tv_activity_search;
	public static final int tv_activity_view_localpics = R.layout.tv_activity_view_localpics;
	public static final int tv_alert_dialog_confirm = R.layout.tv_alert_dialog_confirm;
	public static final int tv_alert_dialog_guider = R.layout.tv_alert_dialog_guider;
	public static final int tv_alert_dialog_order_input = R.layout.tv_alert_dialog_order_input;
	public static final int tv_alert_dialog_product = R.layout.tv_alert_dialog_product;
	public static final int tv_alert_dialog_progress_loading = R.layout.tv_alert_dialog_progress_loading;
	public static final int tv_alert_dialog_progress_small = R.layout.tv_alert_dialog_progress_small;
	public static final int tv_alert_dialog_warning = R.layout.tv_alert_dialog_warning;
	public static final int tv_alert_today_point_guider = R.layout.tv_alert_today_point_guider;
	public static final int tv_include_corners = R.layout.tv_include_corners;
	public static final int tv_include_divider = R.layout.tv_include_divider;
	public static final int tv_include_episode_gridview = R.layout.tv_include_episode_gridview;
	public static final int tv_include_episode_listview = R.layout.tv_include_episode_listview;
	public static final int tv_include_error_tip = R.layout.tv_include_error_tip;
	public static final int tv_include_listview_footer_card = R.layout.tv_include_listview_footer_card;
	public static final int tv_include_listview_head = R.layout.tv_include_listview_head;
	public static final int tv_include_localmedia_item = R.layout.tv_include_localmedia_item;
	public static final int tv_include_pager_icon = R.layout.tv_include_pager_icon;
	public static final int tv_include_product_info_item = R.layout.tv_include_product_info_item;
	public static final int tv_include_program_detail_body = R.layout.tv_include_program_detail_body;
	public static final int tv_include_progress_small = R.layout.tv_include_progress_small;
	public static final int tv_include_todaypoint_item2 = R.layout.tv_include_todaypoint_item2;
	public static final int tv_include_tv_item0 = R.layout.tv_include_tv_item0;
	public static final int tv_include_tv_item1 = R.layout.tv_include_tv_item1;
	public static final int tv_include_tv_item2 = R.layout.tv_include_tv_item2;
	public static final int tv_item_channel_check = R.layout.tv_item_channel_check;
	public static final int tv_item_episode_gridview = R.layout.tv_item_episode_gridview;
	public static final int tv_item_feedback_left = R.layout.tv_item_feedback_left;
	public static final int tv_item_feedback_right = R.layout.tv_item_feedback_right;
	public static final int tv_item_local_media_details = R.layout.tv_item_local_media_details;
	public static final int tv_item_menu_content = R.layout.tv_item_menu_content;
	public static final int tv_item_mh_todaypoint_banner = R.layout.tv_item_mh_todaypoint_banner;
	public static final int tv_item_mission = R.layout.tv_item_mission;
	public static final int tv_item_new_todaypoint_list_content = R.layout.tv_item_new_todaypoint_list_content;
	public static final int tv_item_pager_image = R.layout.tv_item_pager_image;
	public static final int tv_item_province_check = R.layout.tv_item_province_check;
	public static final int tv_item_search_result = R.layout.tv_item_search_result;
	public static final int tv_item_today_list_content = R.layout.tv_item_today_list_content;
	public static final int tv_item_todaypoint_list_label = R.layout.tv_item_todaypoint_list_label;
	public static final int tv_item_tv_list_content = R.layout.tv_item_tv_list_content;
	public static final int tv_popup_activities = R.layout.tv_popup_activities;
	public static final int tv_seekbar_popwindow = R.layout.tv_seekbar_popwindow;

	private LayoutIds() {
	}
}
