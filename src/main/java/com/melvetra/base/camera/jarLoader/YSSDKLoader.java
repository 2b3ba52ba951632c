/*
 * Describes an SDK in the yingshi folder that has no archive and an empty library list, so nothing
 * is checked for it. The single instance is built lazily with double-checked locking.
 */
package com.melvetra.base.camera.jarLoader;

import dalvik.system.DexClassLoader;

/**
 * 功能描述：萤石SDK
 */

public class YSSDKLoader extends JarLoader {
    private YSSDKLoader() {
        super();
    }

    public static YSSDKLoader getInstance() {
        if (instance == null) {
            synchronized (YSSDKLoader.class) {
                if (instance == null) {
                    instance = new YSSDKLoader();
                }

            }
        }
        return instance;
    }

    private static volatile YSSDKLoader instance;

    @Override
    public String[] setSoList() {
        return new String[]{

        };
    }

    @Override
    public DexClassLoader setClassLoader() {
        return classLoader;
    }

    /**
     * Skips the file checks entirely, so this class never builds a class loader and its
     * classLoader field is only set through getClassLoader.
     */
    @Override
    public boolean isLoader() {
        return true;
    }

    @Override
    public void getClassLoader(DexClassLoader dexClass) {
        classLoader = dexClass;
    }

    public static DexClassLoader classLoader;

    @Override
    public String setJarName() {
        return null;
    }

    @Override
    public String setSDKDirectory() {
        return "yingshi";
    }
}
