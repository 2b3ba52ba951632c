package com.galdarix.uhome.usdk;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f0e0056;
        public static final int version_client = 0x7f0e0434;
        public static final int version_server = 0x7f0e0435;
    }
}
