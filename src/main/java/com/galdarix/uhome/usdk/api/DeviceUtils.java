/*
 * Static helpers for SDK calls: a precondition check for SDK readiness and thread, device
 * filtering by type, decoding of a uplus id into type, special id and serial number, and locating
 * or verifying SDK files. parseUplusId validates the id and picks parseV0 for 32-digit ids or
 * parseV1 for 64-digit ids. Both pull bytes out of the hex string through parseSegment.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.Md5Util;
import com.galdarix.uhome.usdk.util.NativeUtil;

import java.io.File;
import java.util.List;

/**
 * 设备相关的工具方法
 *
 */
public class DeviceUtils {

    /**
     * 检查SDK是否已启动，且当前线程不是UI线程
     * 
     */
    public final static uSDKErrorConst checkConditions() {
        // Readiness is checked first, so an unstarted SDK reports ERR_USDK_UNSTARTED even on the
        // main thread.
        if (!SdkManager2.getInstance().isReady()) {
        	Logger.error("sdk is not start,please start first!");
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        }
        if(Looper.getMainLooper() == Looper.myLooper()) {
        	Logger.error("checkConditions error, this thread is UI Thread!");
	    	return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        return uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * 抽取指定类型的设备
     * @param devices 设备列表
     * @param type 设备类型,如果为{@link uSDKDeviceTypeConst#ALL_TYPE}则使用源devices
     *
     * @return 指定类型的设备列表
     * */
    public static List<uSDKDevice> filterByType(List<uSDKDevice> devices, final uSDKDeviceTypeConst type) {
        // In these cases the input list itself is returned unfiltered.
        if(devices == null || type == null || type == uSDKDeviceTypeConst.ALL_TYPE) return devices;

        return CollectionUtil.filter(devices, new CollectionUtil.Predicate<uSDKDevice>() {
            @Override public boolean apply(uSDKDevice device) {
                return device.getType() == type;
            }
        });
    }

    /**
     * These defaults (UNKNOWN type, 0, empty serial) are what callers get for an invalid id.
     */
    public static class ParsedUplusId {
        public uSDKDeviceTypeConst type = uSDKDeviceTypeConst.UNKNOWN;
        public int specialId;
        public String serialNumber = "";
    }


    public static ParsedUplusId parseUplusId(String uplusId) {
        ParsedUplusId parsedId = new ParsedUplusId();
        if(TextUtils.isEmpty(uplusId) ||
                !uplusId.matches("^(0[0-9a-fA-F]{31})|([1-9][0-9a-fA-F]{63})$")) {
            Logger.error("parse %s type and specialId failed.", uplusId);
            return parsedId;
        }
        // If parsing throws, the error is logged and the partly filled result is returned.
        try {
            if (uplusId.startsWith("0")) {
                parseV0(uplusId, parsedId);
            } else if (uplusId.matches("^[1-9].*$")) {
                parseV1(uplusId, parsedId);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Logger.error("Invalid uplusId:%s", uplusId);
        }
        return parsedId;
    }

    /**
     * Reads bytes from a bit stream that starts two bits into the hex data, so each call combines
     * the low 6 bits of one byte with the top 2 bits of the next.
     */
    private static void parseV0(String uplusId, ParsedUplusId parsedId) {
        parsedId.type = uSDKDeviceTypeConst.fromCode(parseSegment(uplusId, 14, 2, 2, 6));
        parsedId.specialId = parseSegment(uplusId, 16, 2, 2, 6);
        int v = parseSegment(uplusId, 18, 2, 2, 6);
        int v1 = parseSegment(uplusId, 20, 2, 2, 6);
        int v2 = parseSegment(uplusId, 22, 2, 2, 6);
        int v3 = parseSegment(uplusId, 24, 2, 2, 6);
        // Four such bytes form a value that is shifted two more bits and completed with the top
        // two bits of the byte at index 26, then printed as a zero-padded 10-digit decimal.
        int src = (v << 8) + v1;
        src = (src << 8) + v2;
        src = (src << 8) + v3;
        src = src << 2;
        src += (parseSegment(uplusId, 26, 2, 2, 6) >> 6);
        // A shift of 4 joins the low nibble of one byte with the high nibble of the next; each
        // result is appended as a character by formatChar.
        v1 = parseSegment(uplusId, 26, 2, 4, 4);
        v2 = parseSegment(uplusId, 28, 2, 4, 4);
        parsedId.serialNumber = String.format("%010d%s%s", src, formatChar(v1), formatChar(v2));
    }

    /**
     * Each value here is one byte taken from two adjacent hex digits. The serial is the ten
     * characters at indices 20 to 29 followed by the characters from the bytes at 30, 32 and 34.
     */
    private static void parseV1(String uplusId, ParsedUplusId parsedId) {
        parsedId.type = uSDKDeviceTypeConst.fromCode(parseSegment(uplusId, 16, 1, 4, 0));
        parsedId.specialId = parseSegment(uplusId, 18, 1, 4, 0);
        int v1 = parseSegment(uplusId, 30, 1, 4, 0);
        int v2 = parseSegment(uplusId, 32, 1, 4, 0);
        int v3 = parseSegment(uplusId, 34, 1, 4, 0);
        parsedId.serialNumber = String.format("%s%s%s%s", uplusId.substring(20, 30), formatChar(v1), formatChar(v2), formatChar(v3));
    }

    private static final String formatChar(int ci) {
        // Zero becomes the digit 0 rather than a NUL character.
        return ci > 0 ? String.format("%c", ci) : "0";
    }

    /**
     * Returns the low 8 bits of (first hex field shifted left by low) plus (next field of the same
     * width shifted right by rightShift). For example, 41C0 at startIndex with len 2, low 2 and
     * shift 6 gives 0x104 + 3 = 0x107, masked to 0x07.
     */
    private static int parseSegment(String uplusId, int startIndex, int len , int low, int rightShift) {
        int v = Integer.parseInt(uplusId.substring(startIndex, startIndex + len), 16) << low;
        int vp = v + (Integer.parseInt(uplusId.substring(startIndex + len, startIndex + len + len), 16) >> rightShift);
        return vp & 0x000000FF;
    }


    /**
     * Creates the directory under the app's internal files directory when it is missing, and
     * throws if it cannot be created.
     */
    public static File getSdkDir(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        File fileRoot = new File(String.format("%s/%s", context.getFilesDir().getAbsolutePath(), "com.galdarix.uhome.usdk"));
        if (!fileRoot.exists() && !fileRoot.mkdirs()) {
            Logger.error("create SDK file dir failed");
            throw new RuntimeException("create SDK file dir failed");
        }
        return fileRoot;
    }

    /**
     * Returns the result of checkServerMd5 on the file's MD5 and the API level; any exception
     * yields false.
     */
    public static boolean isFileValid(File file) {
        boolean available = false;
        try {
            available = NativeUtil.checkServerMd5(Md5Util.fileMd5(file), Build.VERSION.SDK_INT);
            Logger.info("%s is available:%s.", file.getAbsolutePath(), available);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return available;
    }
}
