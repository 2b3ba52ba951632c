package com.ctc.itv.melvetra;

/**
 * The TV-box screens' arrays, by the names they use, over R.
 */
public final class ArrayResources {

    public static final int tv_programStatusColors = R.array.tv_programStatusColors;
    public static final int tv_programStatusIcons = R.array.tv_programStatusIcons;
    public static final int tv_programStatusTexts = R.array.tv_programStatusTexts;

    private ArrayResources() {
    }
}
