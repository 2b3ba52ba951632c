/*
 * Names the files of the SDK in the qingguo folder: QGCamera_release.dex and five native
 * libraries. It relies on the default isLoader, so one DexClassLoader is built once all six files
 * exist and is kept in this class's static field. The single instance is created lazily with
 * double-checked locking.
 */
package com.melvetra.base.camera.jarLoader;

import dalvik.system.DexClassLoader;

/**
 * 功能描述：qingguo SDK
 */

public class QGSDKLoader extends JarLoader {
    private QGSDKLoader() {
        super();
    }

    public static QGSDKLoader getInstance() {
        if (instance == null) {
            synchronized (QGSDKLoader.class) {
                if (instance == null) {
                    instance = new QGSDKLoader();
                }

            }
        }
        return instance;
    }

    private static volatile QGSDKLoader instance;

    @Override
    public String[] setSoList() {
        return new String[]{"libAcousticEncoder.so", "libelianjni.so", "libijkffmpeg.so", "libijkplayer.so", "libijksdl.so"};
    }

    @Override
    public DexClassLoader setClassLoader() {
        return classLoader;
    }

    @Override
    public void getClassLoader(DexClassLoader dexClass) {
        classLoader = dexClass;
    }

    public static DexClassLoader classLoader;

    @Override
    public String setJarName() {
        return "QGCamera_release.dex";
    }

    @Override
    public String setSDKDirectory() {
        return "qingguo";
    }
}
