// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.utils;

/** Picture helpers. The stand-in platform's alarm pictures are not encrypted: decryptPic copies them. */
public final class LCOpenSDK_Utils {
    private LCOpenSDK_Utils() {
    }

    /** Copies srcLen bytes into outData and their count into outLen[0]; 0 done, -1 bad arguments. */
    public static int decryptPic(byte[] srcData, int srcLen, String key, byte[] outData, int[] outLen) {
        if (srcData == null || outData == null || outLen == null || outLen.length == 0 || srcLen < 0
                || srcLen > srcData.length || srcLen > outData.length) {
            return -1;
        }
        System.arraycopy(srcData, 0, outData, 0, srcLen);
        outLen[0] = srcLen;
        return 0;
    }
}
