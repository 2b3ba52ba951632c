package com.ctc.itv.melvetra;

/**
 * The TV-box screens' styles, by the names they use, over R.
 */
public final class StyleIds {

    public static final int tv_MyDialog1 = R.style.tv_MyDialog1;
    public static final int tv_MyDialog2 = R.style.tv_MyDialog2;
    public static final int tv_MyDialog3 = R.style.tv_MyDialog3;

    private StyleIds() {
    }
}
