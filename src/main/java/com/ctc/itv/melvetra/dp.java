package com.ctc.itv.melvetra;

/** The drawable resources of the TV box screens (com.ctc.melvetra.itv), by their R.drawable names. */
public final class dp {

	public static final int tv_translucent_bg = R.drawable.tv_translucent_bg;

	private dp() {
	}
}
