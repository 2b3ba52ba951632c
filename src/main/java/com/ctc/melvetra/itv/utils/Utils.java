/*
 * Derives a device identifier by joining several android.os.Build fields and hashing the result
 * into lowercase hex MD5. The result is stored in AppData.meId so later calls reuse it. getImei is
 * the entry point: it calls calcStbId only while the stored value is empty, and calcStbId feeds
 * GetMD5Code, which turns each digest byte into two hex digits.
 */
package com.ctc.melvetra.itv.utils;

import android.os.Build;
import android.text.TextUtils;

import com.ctc.melvetra.itv.data.AppData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类
 */
public class Utils {
    private static final String[] strDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c",
            "d", "e", "f" };

    /**
     * Hashes the string's bytes in the platform default charset. If MD5 is unavailable, the stack
     * trace is printed and the unhashed copy assigned first is returned.
     */
    public static String GetMD5Code(String strObj) {
        String resultString = null;

        try {
            resultString = new String(strObj);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = byteToString(md.digest(strObj.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private static String byteToArrayString(byte bByte) {
        int iRet = bByte;
        // Bytes are signed, so negative values are shifted into 0..255. For example, -1 becomes
        // 255, which splits into 15 and 15 and gives "ff"; 10 gives "0a".
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }

    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    /**
     * 方法描述  <br>
     * 计算机顶盒ID
     * <p>
     */
    public static String calcStbId() {
        // Fields are appended in a fixed order, each in its own try, so a failing field is skipped
        // instead of aborting. A null field adds the text "null", and changing the order or the
        // set of fields changes every device's ID.
        String meid = "";

        try {
            meid += Build.BRAND;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.MODEL;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.BOOTLOADER;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.DISPLAY;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.HARDWARE;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.ID;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.SERIAL;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.CPU_ABI;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            meid += Build.PRODUCT;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return GetMD5Code(meid);
    }

    public static String getImei() {
        String deviceId = AppData.meId;
        // Computed only while AppData.meId is empty; whatever is computed, including the "unknow"
        // fallback, is stored there for later calls.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = calcStbId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "unknow";
            }
            AppData.meId = deviceId;
        }
        return deviceId;
    }
}
