package com.ctc.itv.melvetra;

/** The id resources of the TV box screens (com.ctc.melvetra.itv), by their R.id names. */
public final class dq {

	public static final int tv_btn_back = R.id.tv_btn_back;
	public static final int tv_complete = R.id.tv_complete;
	public static final int tv_dialog_warning_local_settings = R.id.tv_dialog_warning_local_settings;
	public static final int tv_iv_lmv_replay = R.id.tv_iv_lmv_replay;
	public static final int tv_province_list = R.id.tv_province_list;
	public static final int tv_rl_lmv_replay_layout = R.id.tv_rl_lmv_replay_layout;
	public static final int tv_tag_holder_position = R.id.tv_tag_holder_position;
	public static final int tv_title_text = R.id.tv_title_text;
	public static final int tv_tv_lmv_replay_title = R.id.tv_tv_lmv_replay_title;
	public static final int tv_vv_video = R.id.tv_vv_video;

	private dq() {
	}
}
