package com.ctc.itv.melvetra;

/** The layout resources of the TV box screens (com.ctc.melvetra.itv), by their R.layout names. */
public final class ds {

	public static final int tv_activity_local_settings = R.layout.tv_activity_local_settings;
	public static final int tv_activity_localvideo_play = R.layout.tv_activity_localvideo_play;
	public static final int tv_include_listview_head = R.layout.tv_include_listview_head;

	private ds() {
	}
}
