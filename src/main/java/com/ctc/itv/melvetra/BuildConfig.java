package com.ctc.itv.melvetra;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
