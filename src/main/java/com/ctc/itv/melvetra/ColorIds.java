package com.ctc.itv.melvetra;

/** The color resources of the TV box screens (com.ctc.melvetra.itv), by their R.color names. */
public final class ColorIds {

	public static final int tv_c_gray_light = R.color.tv_c_gray_light;
	public static final int tv_melvetra_green = R.color.tv_melvetra_green;
	public static final int tv_programstatus_review = R.color.tv_programstatus_review;

	private ColorIds() {
	}
}
