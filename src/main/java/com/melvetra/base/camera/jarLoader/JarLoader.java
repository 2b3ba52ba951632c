/*
 * Copies an SDK's dex or jar archive and its native libraries from the app's assets into private
 * storage, then checks that they are present and builds a DexClassLoader over the archive.
 * Subclasses supply the archive name, folder and library list, and store and return the created
 * loader through the two abstract loader methods. Callers run copySDK first. isLoader returns
 * false until every named file exists, and it builds a class loader only while the stored one is
 * null.
 */
package com.melvetra.base.camera.jarLoader;

import android.content.Context;
import android.util.Log;

import com.melvetra.root.BaseApplication;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 功能描述：抽象基类
 */

public abstract class JarLoader {
    /**
     * Folder under filesDir that holds one subfolder per SDK, for example jar/landing.
     */
    final static String jarDir = "jar";
    /**
     * Fetched when the instance is built. savePath below reads it, so this field must stay
     * declared first.
     */
    private Context mContext = BaseApplication.getContext();

    /**
     * Read at construction, so the application context must exist before any loader's getInstance
     * runs. Files live under <filesDir>/jar/<SDK directory>/<name>, for example
     * <filesDir>/jar/dahuakeji/lechangeSDK.dex.
     */
    String savePath = mContext.getFilesDir().getAbsolutePath();

    /**
     * Stops at the first missing file, so a partly copied SDK is never loaded. A null jar name
     * skips both the archive check and class-loader creation, leaving only the library checks.
     */
    public boolean isLoader() {
        String jarName = setJarName();
        String[] SoList = setSoList();
        if (jarName != null && !isExit(jarName)) {
            Log.w("JarLoader", "!isExit:" + jarName);
            return false;
        }
        if (SoList != null && SoList.length > 0) {
            for (String aSoList : SoList) {
                if (!isExit(aSoList)) {
                    Log.w("JarLoader", "!isExit:" + aSoList);
                    return false;
                }
            }
        }
        // The SDK folder is passed as the native library search path, so the copied .so files
        // resolve, and the app's class loader is the parent. filesDir itself is the
        // optimized-output directory.
        if (setClassLoader() == null && jarName != null) {
            DexClassLoader dexClass = new DexClassLoader(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + jarName,
                    savePath, savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator, mContext.getClassLoader());


            dexClass = new DexClassLoader(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + jarName,
                    savePath, savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator, mContext.getClassLoader());
            Log.w("JarLoader", "after init class = " + dexClass);
            // Once the subclass stores it, setClassLoader is non-null and later calls skip this
            // block.
            getClassLoader(dexClass);
        }
        return true;
    }

    /**
     * Uses the same jar/<folder>/<name> path rule as copySDK, so a file counts only where copySDK
     * writes it.
     */
    boolean isExit(String fileName) {
        return new File(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + fileName).exists();
    }

    /**
     * Creates jar/<folder> if needed and copies each file only when it is absent, so repeated
     * calls are cheap but never refresh an existing file. Assets are read from <folder>/<name>,
     * mirroring the target layout.
     */
    public void copySDK() {
        File jar = new File(savePath + File.separator + jarDir + File.separator);
        if (!jar.exists()) {
            jar.mkdirs();
        }
        File sDirectory = new File(savePath + File.separator + jarDir + File.separator + setSDKDirectory());
        if (!sDirectory.exists()) {
            sDirectory.mkdirs();
        }
        File jarFile = new File(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + setJarName());
        if (!jarFile.exists()) {
            copyFromAssets(setSDKDirectory() + File.separator + setJarName(), jarFile.getAbsoluteFile().toString());
        }
        String[] soList = setSoList();
        for (String aSoList : soList) {
            File soFile = new File(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + aSoList);
            if (!soFile.exists()) {
                copyFromAssets(setSDKDirectory() + File.separator + aSoList, soFile.getAbsoluteFile().toString());
            }
        }

    }

    /**
     * Streams one asset into resultFile in 102400-byte chunks and closes both streams in finally.
     */
    private void copyFromAssets(String fileName, String resultFile) {
        Log.w("TAG", "copyFromAssets:" + resultFile);
        File file = new File(resultFile);
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!file.exists()) {//文件不存在则创建
                file.createNewFile();
            }
            out = new BufferedOutputStream(new FileOutputStream(file));
            in = mContext.getAssets().open(fileName);
            byte[] buffer = new byte[1024 * 100];
            int readByte = -1;
            while ((readByte = in.read(buffer)) != -1) {
                out.write(buffer, 0, readByte);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file so isExit will not treat a failed copy as present.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the subclass's stored class loader. Null means isLoader has not built one yet.
     */
    public abstract DexClassLoader setClassLoader();

    /**
     * Receives the loader built by isLoader for the subclass to keep.
     */
    public abstract void getClassLoader(DexClassLoader dexClass);

    public abstract String setJarName();

    public abstract String setSDKDirectory();

    public abstract String[] setSoList();
}
