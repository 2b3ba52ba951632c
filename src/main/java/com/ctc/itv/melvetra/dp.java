package com.ctc.itv.melvetra;

/**
 * The TV-box screens' drawables, by the names they use, over R.
 */
public final class dp {

    public static final int tv_translucent_bg = R.drawable.tv_translucent_bg;

    private dp() {
    }
}
