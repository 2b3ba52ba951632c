package com.ctc.itv.yueme.http;

/** Conversions the gateway's protocol asks for. */
public class HttpUtil {
    /**
     * The guest Wi-Fi password of a gateway with a LOID comes as hex, each byte XORed with the
     * LOID's bytes in turn; this gives it back as text. Text that is not such hex is returned as it is.
     */
    public static String transformPassword(String pwd, String loid) {
        if (pwd == null || loid == null || loid.isEmpty() || pwd.length() % 2 != 0 || !pwd.matches("[0-9a-fA-F]+")) {
            return pwd;
        }
        byte[] key = loid.getBytes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pwd.length() / 2; i++) {
            int b = Integer.parseInt(pwd.substring(i * 2, i * 2 + 2), 16);
            sb.append((char) (b ^ key[i % key.length]));
        }
        return sb.toString();
    }
}
