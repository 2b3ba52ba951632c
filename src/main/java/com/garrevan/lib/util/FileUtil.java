/*
 * Manages the app's files under Constants.cloudWindowDir on external storage. It creates the app
 * folders, resolves and reads files, saves downloads kept inside that tree, deletes files and
 * folder trees, and decodes images into Bitmaps and Drawables. fileExists and getFile resolve a
 * name by trying it as given, then as passed through AppUtils.stripImageExtension, then that
 * result plus ".png". The image loaders look up BitmapCache by a key built from folder and name
 * before reaching the disk or assets. They decode with a sample size chosen from the file length
 * and cache only successful decodes. Paths are built by joining cloudWindowDir, folder and name
 * with File.separator.
 */
package com.garrevan.lib.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

    private static final String TAG = "l";

    /**
     * Returns true when storage is mounted and both rootDir and cloudWindowDir are directories at
     * the end. mkdir creates only one level, so each folder's parent must already exist.
     */
    public static boolean checkAppFolders() {
        if (!isSdcardMounted()) {
            Logger.debug(TAG, "sdcard not exist!!");
            return false;
        }
        Logger.debug(TAG, "app base path:" + Constants.rootDir);
        File base = new File(Constants.rootDir);
        if (!base.isDirectory()) {
            boolean result = base.mkdir();
            if (result) {
                Logger.debug(TAG, "app base folder exists...");
            } else {
                Logger.debug(TAG, "create app base folder failed!");
                return false;
            }
        } else {
            Logger.debug(TAG, "app base folder exists...");
        }

        File software = new File(Constants.cloudWindowDir);
        if (!software.isDirectory()) {
            boolean result = software.mkdir();
            if (!result) {
                Logger.debug(TAG, "create software folder failed!" + Constants.cloudWindowDir);
                return false;			
            }
        }
        return true;
    }

    public static boolean isSdcardMounted() {
        // A read-only mount reports a different state than MEDIA_MOUNTED, so it counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * A null folder searches cloudWindowDir itself, and a null name gives false. The ".png" retry
     * is skipped when the name already contains ".png", so such a name gets only the first two
     * checks.
     */
    public static boolean fileExists(String folder, String fileName) {
        if (fileName == null) {
            return false;
        }
        String base = Constants.cloudWindowDir;
        if (folder != null) {
            base += File.separator + folder;
        }
        File file = new File(base, fileName);
        if (file.exists()) {
            return true;
        }

        String stripped = AppUtils.stripImageExtension(fileName);
        file = new File(base, stripped);
        if (file.exists()) {
            return true;
        }

        if (!fileName.contains(".png")) {
            String img = stripped + ".png";
            file = new File(base, img);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }
    /**
     * 不带产品文件夹的文件查找
     */
    public static boolean fileExists(String fileName) {
        // Unlike the two-argument form, it has no null guard, so a null name reaches the File
        // constructor, which throws NullPointerException.
        File file = new File(Constants.cloudWindowDir, fileName);
        if (file.exists()) {
            return true;
        }

        String stripped = AppUtils.stripImageExtension(fileName);
        file = new File(Constants.cloudWindowDir, stripped);
        if (file.exists()) {
            return true;
        }

        if (!fileName.contains(".png")) {
            String img = stripped + ".png";
            file = new File(Constants.cloudWindowDir, img);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same fallback order as fileExists, but it returns the File that matched. It returns null
     * when storage is unmounted or no candidate exists.
     */
    public static File getFile(String folderName, String fileName) {
        if (!isSdcardMounted()) {
            return null;
        }
        String base = Constants.cloudWindowDir;
        if (folderName != null) {
            base += File.separator + folderName;
        }
        File file = new File(base, fileName);
        if (!file.exists()) {
            String stripped = AppUtils.stripImageExtension(fileName);
            file = new File(base, stripped);
            if (!file.exists() && !fileName.contains(".png")) {
                fileName += ".png";
                file = new File(base, fileName);
            }
        }
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * A non-empty folder is prefixed to the asset name. AssetManager.open throws IOException when
     * the asset is missing, and the caller must close the stream.
     */
    public static InputStream openAssetStream(String folder, String fileName) throws IOException {
        AssetManager assetManager = MessageHub.context.getResources().getAssets();
        if (!TextUtils.isEmpty(folder)) {
            fileName = folder + File.separator + fileName;
        }
        InputStream stream = assetManager.open(fileName);
        return stream;
    }

    public static Drawable getAssetDrawable(String folder, String fileName) {
        Bitmap bitmap = loadAssetBitmap(folder, fileName);
        if (bitmap != null) {
            return new BitmapDrawable(MessageHub.context.getResources(), bitmap);
        }
        return null;
    }

    /**
     * The cache is looked up by the bare file name, without the folder, and this method never
     * stores into the cache itself. A name with no dot gets ".png" added before the asset is
     * opened.
     */
    private static Bitmap loadAssetBitmap(String folder, String fileName) {
        Bitmap bitmap = BitmapCache.getInstance().get2(fileName);
        if (bitmap == null) {
            try {
                if (!fileName.contains(".")) {
                    fileName += ".png";
                }

                InputStream inputStream = openAssetStream(folder, fileName);
                // The size comes from a plain File built from the asset path. File.length returns
                // 0 when no such file exists on disk, which selects inSampleSize 1.
                BitmapFactory.Options options = buildSampleOptions(new File(folder + "/" + fileName).length());
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Reads the whole file in one buffer sized by available(). It returns null when storage is
     * unmounted or no candidate name exists, and "" when reading throws.
     */
    public static String readTextFile(String folder, String fileName) {
        if (!isSdcardMounted()) {
            return null;
        }

        if (!fileExists(folder, fileName)) {
            return null;
        }
        String str = "";
        try {
            // The open uses the exact name given. If fileExists matched only a fallback name, this
            // throws FileNotFoundException and the result stays "".
            FileInputStream fis = new FileInputStream(Constants.cloudWindowDir + File.separator + folder + File.separator + fileName);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            str = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns null instead of throwing when storage is unmounted or the file is absent. Otherwise
     * the caller owns and must close the stream.
     */
    public static FileInputStream openFileStream(String folder, String fileName) throws FileNotFoundException {
        if (!isSdcardMounted()) {
            return null;
        }

        if (!fileExists(folder, fileName)) {
            return null;
        }
        return new FileInputStream(Constants.cloudWindowDir + File.separator + folder + File.separator + fileName);
    }

    /**
     * Writes to cloudWindowDir/fileName, or to cloudWindowDir/payload/fileName after creating the
     * payload folders. Progress goes to request.setPriority as a percentage. The input stream is
     * not closed here.
     */
    public static void saveDownload(long maxBytes, InputStream in, BaseRequest2 request) throws IOException {
        String fileName = Constants.cloudWindowDir + File.separator;
        if (request.getPayload() == null) {
            fileName += request.getFileName();
        } else {
            File folder = new File(fileName + request.getPayload());
            // Canonical-path checks on both folder and file reject names such as "../x" that
            // resolve outside cloudWindowDir. The method then returns without reading the input.
            if (!isInsideCloudWindowDir(folder)) {
                Logger.debug(TAG, "Invalid download folder!" + request.getPayload());
                return;
            }
            if (!folder.isDirectory()) {
                boolean result = folder.mkdirs();
                if (!result) {
                    Logger.debug(TAG, "Create folder failed!" + request.getPayload());
                    return;
                }
            }
            fileName += request.getPayload() + File.separator + request.getFileName();
        }
        File target = new File(fileName);
        if (!isInsideCloudWindowDir(target)) {
            Logger.debug(TAG, "Invalid download file!" + request.getFileName());
            return;
        }
        FileOutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[512];
            long percent = 0;
            long total = 0;
            int oldPercent = 0;
            if (maxBytes == -1) {
                // An unknown size of -1 is treated as 10000 bytes, so the reported percentage can
                // pass 100 for larger downloads.
                maxBytes = (long) 10000.0f;
            }
            // Here total holds the bytes of one read, and percent holds the running byte count.
            while ((total = in.read(buffer)) != -1) {
                percent += total;
                int p = (int) (percent / (float) maxBytes * 100);
                // Progress is reported only when it rises by more than 5 points. With maxBytes
                // 10000 and 512-byte reads, 512 gives 5 (not reported), 1024 gives 10 (reported),
                // 1536 gives 15 (skipped) and 2048 gives 20 (reported).
                if (p - oldPercent > 5) {
                    oldPercent = p;
                    request.setPriority(oldPercent);
                }
                out.write(buffer, 0, (int) total);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. The trailing separator
     * stops a sibling such as "/sd/app2/f" from matching base "/sd/app". The base directory itself
     * does not pass.
     */
    private static boolean isInsideCloudWindowDir(File file) throws IOException {
        String base = new File(Constants.cloudWindowDir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Replaces any existing file, and the folder must already exist. getBytes uses the platform
     * default charset.
     */
    public static void writeTextFile(String folder, String fileName, String string) throws IOException {
        FileOutputStream outStream = new FileOutputStream(new File(Constants.cloudWindowDir + File.separator + folder + File.separator + fileName));
        outStream.write(string.getBytes());
        outStream.close();
    }

    /**
     * Copies one byte per read() call into app-private internal storage. The input stream is left
     * open for the caller.
     */
    public static void writeInternalStream(String fileName, InputStream in) throws IOException {
        // MODE_PRIVATE replaces any existing file.
        FileOutputStream out = MessageHub.context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            int c;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Exact name only, with no image-name fallback. A failed delete is ignored.
     */
    public static void deleteFile(String folder, String fileName) {
        File file = new File(Constants.cloudWindowDir + File.separator + folder, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The stripped name is removed as a tree. deleteDirectory also removes a plain file, because
     * clearDirectory returns early for it and delete then runs.
     */
    public static void deleteCachedFile(String folder, String fileName) {
        fileName = AppUtils.stripImageExtension(fileName);
        File file = new File(Constants.cloudWindowDir + File.separator + folder, fileName);
        if (file.exists()) {
            String folderStr = Constants.cloudWindowDir + File.separator + folder + File.separator + fileName;
            deleteDirectory(folderStr);
        }
    }

    /**
     * Renames within the same folder, and does nothing when the original is missing.
     */
    public static void renameFile(String folder, String originalFileName, String currentFileName) {
        File file = new File(Constants.cloudWindowDir + File.separator + folder, originalFileName);
        if (file.exists()) {
            // A failed renameTo keeps the original, which may hold the only copy of its files.
            if (!file.renameTo(new File(Constants.cloudWindowDir + File.separator + folder, currentFileName))) {
                return;
            }
            String folderStr = Constants.cloudWindowDir + File.separator + folder + File.separator + originalFileName;
            deleteDirectory(folderStr);
        }
    }

    /**
     * The directory is emptied first because File.delete removes only empty directories.
     * Exceptions are printed, not rethrown.
     */
    public static void deleteDirectory(String filePath) {
        try {
            clearDirectory(filePath);
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a single file or an empty directory. The result of delete is ignored.
     */
    public static void deleteFile(String filePath) {
        File myFilePath = new File(filePath);
        if (!myFilePath.exists()) {
            return;
        }
        myFilePath.delete();
    }

    /**
     * Returns true only if at least one subdirectory was found, whether or not deletion succeeded.
     * It returns false for a missing path or a plain file.
     */
    public static boolean clearDirectory(java.lang.String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator is added only when filePath lacks one, so "a/" and "a" both yield
            // "a/x".
            if (filePath.endsWith(File.separator)) {
                temp = new File(filePath + tempList[i]);
            } else {
                temp = new File(filePath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                clearDirectory(filePath + "/" + tempList[i]);//先删除文件夹里面的文件
                deleteDirectory(filePath + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * toDrawable does not check for null, so a missing image yields a BitmapDrawable over a null
     * bitmap rather than null.
     */
    public static Drawable loadDrawable(String folder, String fileName) {
        return toDrawable(loadBitmap(folder, fileName));
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(MessageHub.context.getResources(), bitmap);
    }

    /**
     * The cache key joins folder and name with no separator: folder "a" and name "b.png" give
     * "ab.png". Failed decodes are not cached, so they are retried on the next call.
     */
    public static Bitmap loadBitmap(String folder, String fileName) {
        if (fileName == null) {
            return null;
        }
        String cacheKey;
        if (folder != null) {
            cacheKey = folder + fileName;
        } else {
            cacheKey = fileName;
        }
        Bitmap bitmap = BitmapCache.getInstance().get2(cacheKey);
        if (bitmap == null) {
            File file = getFile(folder, fileName);
            if (file == null) {
                return null;
            }
            bitmap = decodeFile(file);
            if (bitmap != null) {
                BitmapCache.getInstance().put(bitmap, cacheKey);
            }
        }
        return bitmap;
    }

    /**
     * Decodes through the stream's file descriptor using sample options from the file length. It
     * returns null on I/O failure and closes the stream in every case.
     */
    private static Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.Options options = buildSampleOptions(file.length());
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Drawable getProductDrawable(String product) {
        Bitmap bitmap = getProductBitmap(product);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(MessageHub.context.getResources(), bitmap);
    }

    /**
     * Cached under the bare product string and read from products/images under cloudWindowDir.
     */
    public static Bitmap getProductBitmap(String product) {
        if (product == null) {
            return null;
        }
        Bitmap bitmap = BitmapCache.getInstance().get2(product);
        if (bitmap == null) {
            File file = getFile("products" + File.separator + "images", product);
            if (file == null) {
                return null;
            }
            bitmap = decodeFile(file);
            if (bitmap != null) {
                BitmapCache.getInstance().put(bitmap, product);
            }
        }
        return bitmap;
    }

    public static Drawable getImageDrawable(String firm, String product, String model, String imageName) {
        Bitmap bitmap = getImageBitmap(firm, product, model, imageName);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(MessageHub.context.getResources(), bitmap);
    }

    /**
     * Firm, product and model form the folder name: "a", "b", "c" with image "x.png" give folder
     * "a_b_c/images" and cache key "a_b_cx.png".
     */
    public static Bitmap getImageBitmap(String firm, String product, String model, String imageName) {
        if (imageName == null) {
            return null;
        }
        firm = firm + "_" + product + "_" + model;
        Bitmap bitmap = BitmapCache.getInstance().get2(firm + imageName);
        if (bitmap == null) {
            File file = getFile(firm + File.separator + "images", imageName);
            if (file == null) {
                return null;
            }
            bitmap = decodeFile(file);
            if (bitmap != null) {
                BitmapCache.getInstance().put(bitmap, firm + imageName);
            }
        }
        return bitmap;
    }

    /**
     * Ids starting with "_virtual_" load from assets. For "_virtual_ab_c", the cache key uses
     * "abc" plus the image name, and the asset folder is "ab_c/images" with its underscores kept.
     * Other ids need a device in DeviceManager and are cached under its model id plus the image
     * name.
     */
    public static Bitmap getDeviceBitmap(String deviceId, String imageName) {
        if (TextUtils.isEmpty(imageName) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        Device device = null;
        String modelId = null;
        String cacheKey = null;
        Bitmap bitmap = null;
        if (deviceId != null && deviceId.startsWith("_virtual_")) {
            modelId = deviceId.substring("_virtual_".length());
            modelId = modelId.replace("_", "");
            cacheKey = modelId + imageName;
        } else {
            device = DeviceManager.getInstance().getDevice(deviceId);
            if (device == null) {
                return null;
            }
            cacheKey = device.getModelId() + imageName;
        }
        bitmap = BitmapCache.getInstance().get2(cacheKey);
        if (bitmap == null) {
            if (deviceId.startsWith("_virtual_")) {
                bitmap = loadAssetBitmap(deviceId.substring("_virtual_".length()) + "/images", imageName);
            } else {
                File file = null;
                // An image name with '/' after its first character is split into folder and name
                // relative to cloudWindowDir. A name with a leading slash uses the device's images
                // folder instead.
                if (imageName.indexOf('/') > 0) {
                    Logger.debug(TAG, "fileName=" + imageName);
                    file = getFile(imageName.substring(0, imageName.lastIndexOf('/')), imageName.substring(imageName.lastIndexOf('/') + 1));
                } else
                    file = getFile(device.getFolderName() + File.separator + "images", imageName);
                if (file == null) {
                    return null;
                }
                bitmap = decodeFile(file);
            }
            if (bitmap != null) {
                BitmapCache.getInstance().put(bitmap, cacheKey);
            }
        }
        return bitmap;
    }

    /**
     * Thresholds are in bytes and the factor rises with size. For example, 200000 gives 1, 500000
     * gives 4 and 900000 gives 6.
     */
    private static BitmapFactory.Options buildSampleOptions(long fileLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (fileLength < 256000) {
            options.inSampleSize = 1;
        } else if (fileLength < 307200) {
            options.inSampleSize = 2;
        } else if (fileLength < 819200) {
            options.inSampleSize = 4;
        } else if (fileLength < 1024 * 1024) {
            options.inSampleSize = 6;
        } else {
            options.inSampleSize = 8;
        }
        return options;
    }

    public static Drawable getDeviceDrawable(String deviceId, String imageName) {
        Bitmap bitmap = getDeviceBitmap(deviceId, imageName);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(MessageHub.context.getResources(), bitmap);
    }

    /**
     * 获取设备树
     */
    public static JSONArray loadDeviceTree(String product) {
        // Expects {"data":[{"children":[...]}]} in products/<product> and returns that children
        // array. A missing file gives an empty array. An empty read throws inside JSONObject, and
        // that or any other shape mismatch also gives an empty array.
        JSONArray deviceTrees = null;
        String treeJSON = readTextFile("products", product);
        if (treeJSON == null) {
            return new JSONArray();
        }
        try {
            JSONObject jsonObject = new JSONObject(treeJSON);
            if (null != jsonObject) {
                JSONArray dataItem = jsonObject.getJSONArray("data");
                JSONObject dataDetail = (JSONObject) dataItem.getJSONObject(0);
                deviceTrees = dataDetail.getJSONArray("children");
            }
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
            Logger.error(TAG, "sd卡中的缓存的设备层级数据有误.");
            deviceTrees = new JSONArray();
        }
        return deviceTrees;
    }

    /**
     * 返回文件夹中文件的个数（递归统计子文件夹）
     *
     * @param countDirs 是否把子文件夹本身计入个数
     */
    public static long countFiles(File f, boolean countDirs) {
        // Counts entries recursively. A folder with 2 files and a subfolder holding 3 files gives
        // 6 with countDirs, or 5 without. A null listing from a non-directory gives 0.
        long count = 0;
        File[] innerFiles = f.listFiles();
        if (innerFiles == null) {
            return 0;
        }
        count += innerFiles.length;
        for (File inner : innerFiles) {
            if (inner.isDirectory()) {
                count += countFiles(inner, countDirs);
                if (!countDirs) {
                    // 不计算文件夹本身
                    count -= 1;
                }
            }
        }
        return count;
    }
}
