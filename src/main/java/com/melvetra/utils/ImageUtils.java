/*
 * Static helpers for images, plus a few checks on time strings, weekday codes and the app signing
 * certificate. Rotation degrees come from a MediaStore query in getImageOrientation or from an
 * EXIF code mapped by exifToDegrees, and they feed rotateBitmap. decodeSampledBitmap reads a
 * stream twice: first only for bounds, then for a bitmap downscaled by the factor from
 * calculateInSampleSize. checkSignature hashes the first signing certificate through
 * getSignatureDigest and compares the hex text with an expected value. No fields exist, so the
 * methods share no state and need no call order.
 */
package com.melvetra.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvetra.root.BaseApplication;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageUtils {

    /**
     * 获取图片的方向
     * @return 图片方向度数
     */
    public static int getImageOrientation(Context context, Uri uri) {
        String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        if (cursor == null) {
            return 0;
        }
        // A value is returned only when the query yields exactly one row; a null cursor, zero rows
        // or several rows all give 0.
        switch (cursor.getCount()) {
            case 1:
                cursor.moveToFirst();
                int orientation = cursor.getInt(0);
                cursor.close();
                return orientation;
        }

        cursor.close();
        return 0;
    }

    /**
     * 旋转图片
     * @param bitmap bitmap
     * @param degree 旋转度数
     * @return 旋转后图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Zero degrees hands back the very same Bitmap instance, so a caller cannot assume the
        // result is a new object.
        if (degree == 0) {
            return bitmap;
        }
        try {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // createBitmap recomputes the bounds of the rotated image, so 90 or 270 degrees swaps
            // width and height, and true turns on filtering; any failure returns the unrotated
            // input.
            Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            return rotatedBmp;
        } catch(Exception e) {
            return bitmap;
        }
    }

    /**
     * 读取流 生成bitmap
     * @param inputStream 流
     * @param reqWidth 宽度
     * @param reqHeight 高度
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) {
        ResettableInputStream stream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            stream = new ResettableInputStream(inputStream);
            // The mark is set before the bounds-only pass so that reset() can rewind to the first
            // byte for the real decode; the limit passed is 320 * 1024 bytes.
            stream.mark(320 * 1024);
            // With inJustDecodeBounds set, the first decode allocates no pixels and only fills
            // outWidth and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            stream.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            return bitmap;
        } catch (OutOfMemoryError e) {

            // Out-of-memory and any other exception, including a failed rewind, end in null
            // instead of propagating.
            return null;
        } catch (Exception e) {

            return null;
        } finally {
            // Runs on both success and failure; the wrapper is closed whenever it was created, and
            // errors from close are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 计算采样大小
     * @param options options
     * @param reqWidth 宽度
     * @param reqHeight 高度
     * @return 采样大小
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the factor and halves both dimensions each round until both fit, so the result
        // is always a power of two. Example: 4000x3000 against 1000x1000 goes to 2000x1500 (2),
        // then 1000x750 (4), and returns 4. Bounds of -1 after a failed first pass skip the loop
        // and give 1.
        while (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            inSampleSize *= 2;
            height = halfHeight;
            width = halfWidth;
        }

        return inSampleSize;
    }

    /**
     * 判断时间的先后顺序
     * @param start start
     * @param end end
     * @return true（先） or false（后）
     */
    public static boolean isTimeBefore(String start, String end) {
        boolean b = false;
        String s1 = start;
        String s2 = end;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Both strings are parsed as HH:mm on the same base day, and the result is true only
            // when end is strictly earlier than start; for example, start 22:00 with end 06:00
            // gives true, while equal times or a parse failure give false.
            Date date1 = sdf.parse(s2);
            Date date2 = sdf.parse(s1);
            long time1 = date1.getTime();
            long time2 = date2.getTime();
            if (time1 < time2) {
                b = true;
            } else {
                b = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 判断重复的星期数组
     */
    public static ArrayList<String> convertWeekDays(ArrayList<String> days) {
        // A null or empty input returns null, not an empty list.
        if (days != null && days.size() > 0) {
            ArrayList<String> page1Days = new ArrayList<String>();
            for (String day : days) {

                // Shifts each code up by one with wrap-around: 1 becomes 2, 6 becomes 7 and 7
                // becomes 1, while 0 passes through unchanged; any other non-numeric code throws
                // NumberFormatException from parseInt.
                if (!day.equals("0")){
                    if (day.equals("7")){
                        day = "1";
                    }else{
                        day = String.valueOf(Integer.parseInt(day)+1);
                    }
                }
                page1Days.add(day);
            }
            return page1Days;
        }
        return null;
    }


    /**
     * 验证签名
     * @param c context
     * @param publickey 预期的签名MD5
     * @return true:通过 false:不通过
     */
    public static boolean checkSignature(Context c, String publickey) {
        // Debuggable builds skip the comparison and return true directly.
        boolean debugMode = BaseApplication.isDebuggable();
        LogUtils.info("----------debugMode = " + debugMode);
        // 调试版本不需要验证
        if(!debugMode) {
            try {
                // Only the first signature is hashed; its lowercase MD5 hex must equal publickey
                // exactly, so an expected value written with uppercase letters or colons does not
                // match. Any exception while reading package info gives false.
                PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] sigs = info.signatures;
                LogUtils.info("----------sigs.length = " + sigs.length);
                if(sigs.length < 1) {
                    return false;
                }

                // 获取签名 MD5 信息
                String signMD5 = getSignatureDigest(sigs[0], "MD5");
                LogUtils.info("----------signMD5 = " + signMD5);

                if(!signMD5.equals(publickey)) {
                    return false;
                }

            } catch(Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取证书签名
     * @param sig sig
     * @return 签名
     */
    public static String getSignatureDigest(Signature sig, String algorithm) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if(md != null) {
                byte[] digest = md.digest(signature);
                StringBuilder hexString = new StringBuilder();
                for(byte b : digest) {
                    // OR-ing with 0x100 forces three hex digits so that the substring keeps a
                    // leading zero: byte 0x0A gives 10a, then 0a. Each byte thus adds exactly two
                    // lowercase digits, so an MD5 digest gives 32 characters.
                    String appendString  = Integer.toHexString(0xFF & b  | 0x100).substring(1,3);
                    hexString.append(appendString);
                }
                return hexString.toString();
            }
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An unknown algorithm name falls through to the fixed text error!, which can never equal
        // a hex digest.
        return "error!";
    }

    /**
     * 根据EXIF值判断旋转角度
     */
    public static int exifToDegrees(int exifOrientation) {
        // Only the three pure rotation codes map to degrees; normal, undefined and every mirrored
        // or transposed code give 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }
}
