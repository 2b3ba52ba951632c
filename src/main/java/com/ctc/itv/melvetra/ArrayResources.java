package com.ctc.itv.melvetra;

/** The array resources of the TV box screens (com.ctc.melvetra.itv), by their R.array names. */
public final class ArrayResources {

	public static final int tv_programStatusColors = R.array.tv_programStatusColors;
	public static final int tv_programStatusIcons = R.array.tv_programStatusIcons;
	public static final int tv_programStatusTexts = R.array.tv_programStatusTexts;

	private ArrayResources() {
	}
}
