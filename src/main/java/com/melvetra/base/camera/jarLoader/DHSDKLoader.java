/*
 * Names the files for the SDK kept in the dahuakeji folder, lechangeSDK.dex plus one native
 * library. It uses the default isLoader, which builds one DexClassLoader and stores it in this
 * class's static field.
 */
package com.melvetra.base.camera.jarLoader;

import dalvik.system.DexClassLoader;

/**
 * 功能描述：大华SDK
 */

public class DHSDKLoader extends JarLoader {
    private DHSDKLoader() {
        super();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock is taken only while none exists yet.
     */
    public static DHSDKLoader getInstance() {
        if (instance == null) {
            synchronized (DHSDKLoader.class) {
                if (instance == null) {
                    instance = new DHSDKLoader();
                }

            }
        }
        return instance;
    }

    private static volatile DHSDKLoader instance;

    @Override
    public String[] setSoList() {
        return new String[]{"libLechangeSDK.so"};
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
        return "lechangeSDK.dex";
    }

    @Override
    public String setSDKDirectory() {
        return "dahuakeji";
    }
}
