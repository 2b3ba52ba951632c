package com.ctc.itv.melvetra;

/** The string resources of the TV box screens (com.ctc.melvetra.itv), by their R.string names. */
public final class StringIds {

	public static final int tv_autobind_guide_info = R.string.tv_autobind_guide_info;
	public static final int tv_autobind_warning = R.string.tv_autobind_warning;
	public static final int tv_bind_failed = R.string.tv_bind_failed;
	public static final int tv_bind_warning = R.string.tv_bind_warning;
	public static final int tv_buy_info = R.string.tv_buy_info;
	public static final int tv_buy_info2 = R.string.tv_buy_info2;
	public static final int tv_client_register_failed = R.string.tv_client_register_failed;
	public static final int tv_err_tip = R.string.tv_err_tip;
	public static final int tv_fast_register_failed = R.string.tv_fast_register_failed;
	public static final int tv_input_phone_tips = R.string.tv_input_phone_tips;
	public static final int tv_itv_localmedia_videotitle = R.string.tv_itv_localmedia_videotitle;
	public static final int tv_load_more_all = R.string.tv_load_more_all;
	public static final int tv_load_more_no = R.string.tv_load_more_no;
	public static final int tv_loading_wait = R.string.tv_loading_wait;
	public static final int tv_media_info_get_failed = R.string.tv_media_info_get_failed;
	public static final int tv_more_activity = R.string.tv_more_activity;
	public static final int tv_movie_detail_stagers = R.string.tv_movie_detail_stagers;
	public static final int tv_movie_detail_time = R.string.tv_movie_detail_time;
	public static final int tv_movie_search_hint = R.string.tv_movie_search_hint;
	public static final int tv_network_change_tip = R.string.tv_network_change_tip;
	public static final int tv_no_data = R.string.tv_no_data;
	public static final int tv_no_search_result = R.string.tv_no_search_result;
	public static final int tv_nonetwork_retry = R.string.tv_nonetwork_retry;
	public static final int tv_ok = R.string.tv_ok;
	public static final int tv_on_live = R.string.tv_on_live;
	public static final int tv_operate_failed = R.string.tv_operate_failed;
	public static final int tv_product_duration = R.string.tv_product_duration;
	public static final int tv_product_month_disable = R.string.tv_product_month_disable;
	public static final int tv_product_order_tips = R.string.tv_product_order_tips;
	public static final int tv_program_detail = R.string.tv_program_detail;
	public static final int tv_program_has_backuped = R.string.tv_program_has_backuped;
	public static final int tv_program_infomation = R.string.tv_program_infomation;
	public static final int tv_program_not_online = R.string.tv_program_not_online;
	public static final int tv_program_overdue_tip = R.string.tv_program_overdue_tip;
	public static final int tv_remind_suuceed = R.string.tv_remind_suuceed;
	public static final int tv_search_input_null = R.string.tv_search_input_null;
	public static final int tv_send_phone_tips = R.string.tv_send_phone_tips;
	public static final int tv_share_weibo_tips = R.string.tv_share_weibo_tips;
	public static final int tv_sina_sending = R.string.tv_sina_sending;
	public static final int tv_sub_load_failed = R.string.tv_sub_load_failed;
	public static final int tv_throw_failed_bind_warning = R.string.tv_throw_failed_bind_warning;
	public static final int tv_tv_search_hint = R.string.tv_tv_search_hint;
	public static final int tv_unbind_btn = R.string.tv_unbind_btn;
	public static final int tv_unbind_successed = R.string.tv_unbind_successed;
	public static final int tv_unbind_tip = R.string.tv_unbind_tip;
	public static final int tv_unbinding = R.string.tv_unbinding;
	public static final int tv_unkown = R.string.tv_unkown;
	public static final int tv_unremind_succeed = R.string.tv_unremind_succeed;
	public static final int tv_url_empty = R.string.tv_url_empty;
	public static final int tv_video_status = R.string.tv_video_status;

	private StringIds() {
	}
}
