/*
 * Maps numeric client-type codes to an enum, used when a user is kicked out.
 */
package com.garrevan.lib.util;

public class EnumData {

    public enum ClientType {

        ANDROID(1), IOS(2), WINDOW(3), WEB(4), WEIXIN(5);

        private ClientType(int value) {
            this.value = value;
        }

        private int value = 0;

        /**
         * Codes 1 to 5 map to their constants; any other code returns null, which onUserKickedOut
         * rejects.
         */
        public static ClientType fromValue(int value) {
            switch (value) {
            case 1:
                return ANDROID;
            case 2:
                return IOS;
            case 3:
                return WINDOW;
            case 4:
                return WEB;
            case 5:
                return WEIXIN;
            }
            return null;
        }
    }
}
