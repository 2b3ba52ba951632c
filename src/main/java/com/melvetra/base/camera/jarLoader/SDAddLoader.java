/*
 * Names the files of the UDP network-setup SDK: wificonfig.dex and libUdpClient.so in the saida
 * folder, which SDPlayLoader also uses. Its class loader is kept in its own static field, separate
 * from SDPlayLoader's.
 */
package com.melvetra.base.camera.jarLoader;

import dalvik.system.DexClassLoader;

/**
 * 功能描述：UDP配网SDK
 */

public class SDAddLoader extends JarLoader {
    private SDAddLoader() {
        super();
    }

    public static SDAddLoader getInstance() {
        if (instance == null) {
            synchronized (SDAddLoader.class) {
                if (instance == null) {
                    instance = new SDAddLoader();
                }

            }
        }
        return instance;
    }

    private static volatile SDAddLoader instance;

    @Override
    public String[] setSoList() {
        return new String[]{"libUdpClient.so"};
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
        return "wificonfig.dex";
    }

    @Override
    public String setSDKDirectory() {
        return "saida";
    }
}
