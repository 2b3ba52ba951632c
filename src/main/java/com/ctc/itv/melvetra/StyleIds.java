package com.ctc.itv.melvetra;

/** The style resources of the TV box screens (com.ctc.melvetra.itv), by their R.style names. */
public final class StyleIds {

	public static final int tv_MyDialog1 = R.style.tv_MyDialog1;
	public static final int tv_MyDialog2 = R.style.tv_MyDialog2;
	public static final int tv_MyDialog3 = R.style.tv_MyDialog3;

	private StyleIds() {
	}
}
