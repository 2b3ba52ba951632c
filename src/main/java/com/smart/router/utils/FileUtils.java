/*
 * Static helpers list files under a directory or the storage root and check whether external
 * storage is mounted. The instance methods create a file with its parent directories and hash a
 * file's contents with MD5. getRootPath picks the external storage directory when it is mounted
 * and otherwise the system root, and the no-argument getFileList lists that path.
 */
package com.smart.router.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 文件管理工具类
 */

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private static FileUtils file;

    private FileUtils() {

    }

    public static FileUtils getIntance() {
        return file == null ? new FileUtils() : file;
    }

    public String UpLoadFile() {
        return "";
    }

    public static File[] getFileList() {
        return getFileList(getRootPath());
    }

    public static File[] getFileList(File file) {
        // listFiles returns null when the path is not a directory or cannot be read, and
        // getFileListforList then throws a NullPointerException on that null array.
        return file.listFiles();
    }

    public static File[] getFileList(String dir) {
        return getFileList(new File(dir));
    }

    public static List<File> getFileListforList(File[] file) {
        List<File> childFiles = new ArrayList<File>();
        for (File cFile : file) {
            childFiles.add(cFile);
        }
        return childFiles;
    }

    /**
     * 判断SD卡是否准备好
     *
     * @return
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getRootPath() {
        return isSdCardExist() ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() :
                Environment.getRootDirectory().getAbsolutePath(); // system文件夹
    }

    /**
     * 新建路径文件
     *
     * @param path 新建的文件路径
     * @return
     * @throws FileNotFoundException
     */
    public OutputStream createNewFile(String path) throws FileNotFoundException {
        Log.d(TAG, "新建的文件路径为:" + path);
        File file = new File(path);
        if (!file.exists() && !file.isFile()) {
            // A bare file name has no parent, hence the null check before creating missing
            // directories.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Opens without append, so an existing file is truncated; if createNewFile failed above,
        // this throws FileNotFoundException to the caller.
        return new FileOutputStream(file);

    }

    /**
     * 获取文件MD5校验码
     * @param file 文件
     * @return
     */
    public String getMd5(File file) {
        String value;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only; an empty file maps an empty buffer and yields the MD5
            // of empty input.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            // Signum 1 keeps the digest non-negative and %032x pads with leading zeros, so a
            // digest whose first byte is 0x0a still prints as 0a followed by 30 digits, always 32
            // characters.
            value = String.format("%032x", bi);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On failure the method returns this message text instead of a hash, so callers get a
            // non-hex string rather than an exception.
            value = "文件没有找到";
        } catch (IOException e) {
            e.printStackTrace();
            value = "文件没有找到";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            value = "没有找到相匹配的加密格式";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

}
