package com.ctc.itv.melvetra;

/** The integer resources of the TV box screens (com.ctc.melvetra.itv), by their R.integer names. */
public final class IntegerRes {

	public static final int tv_popup_height = R.integer.tv_popup_height;
	public static final int tv_popup_width = R.integer.tv_popup_width;
	public static final int tv_standard_right_margin = R.integer.tv_standard_right_margin;
	public static final int tv_tab_height = R.integer.tv_tab_height;

	private IntegerRes() {
	}
}
