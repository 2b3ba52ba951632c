/*
 * Names the files of the SDK in the saida folder: ipcam.jar and five native libraries. The default
 * isLoader builds its DexClassLoader once all six are present. Because that loader searches the
 * whole saida folder for libraries, it can also resolve libUdpClient.so copied there by
 * SDAddLoader.
 */
package com.melvetra.base.camera.jarLoader;

import dalvik.system.DexClassLoader;

/**
 * 功能描述：saidaSDK
 */

public class SDPlayLoader extends JarLoader {
    private SDPlayLoader() {
        super();
    }

    public static SDPlayLoader getInstance() {
        if (instance == null) {
            synchronized (SDPlayLoader.class) {
                if (instance == null) {
                    instance = new SDPlayLoader();
                }

            }
        }
        return instance;
    }

    private static volatile SDPlayLoader instance;

    @Override
    public String[] setSoList() {
        return new String[]{"libaudiocodecjni.so", "libffmpeg.so", "libhcamera.so", "libipcsdk.so", "libjpush.so"};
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
        return "ipcam.jar";
    }

    @Override
    public String setSDKDirectory() {
        return "saida";
    }
}
