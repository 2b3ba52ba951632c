/*
 * Thin Base64 text codec over Base64Util. toText output includes the DEFAULT line breaks.
 */
package com.garrevan.lib.util;

public class TextCodec {

    public static byte[] toBytes(String text) throws Exception {
        return Base64Util.decode(text);
    }

    public static String toText(byte[] bytes) throws Exception {
        return new String(Base64Util.encode(bytes));
    }

}
