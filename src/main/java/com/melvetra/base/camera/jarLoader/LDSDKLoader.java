/*
 * Names the files of the SDK in the landing folder and replaces the default loading step. Instead
 * of building a DexClassLoader, isLoader hands the dex path to TWFacadeFactory and loads the first
 * four native libraries through a context facade. A per-instance flag records success, so the load
 * runs once. libjpush205.so, the fifth entry, is checked for presence but not loaded here.
 */
package com.melvetra.base.camera.jarLoader;

import android.util.Log;

import com.meldelin.ipcplatform.facade.TWContextFacade;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 功能描述：landing SDK
 */

public class LDSDKLoader extends JarLoader {
    private LDSDKLoader() {
        super();
    }

    public static LDSDKLoader getInstance() {
        if (instance == null) {
            synchronized (LDSDKLoader.class) {
                if (instance == null) {
                    instance = new LDSDKLoader();
                }

            }
        }
        return instance;
    }

    private static volatile LDSDKLoader instance;

    @Override
    public String[] setSoList() {
        return new String[]{"libIOTCAPIs.so", "libAVAPIs.so", "libffmpeg.so", "libg726-jni.so", "libjpush205.so"};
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
    /**
     * Set true only after the dex and all four modules load. It stays false after any failure, so
     * the next call tries again.
     */
    private boolean isLoad=false;

    @Override
    public String setJarName() {
        return "twapi_impl.dex";
    }

    @Override
    public String setSDKDirectory() {
        return "landing";
    }


    @Override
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

        // At least four names are required because SoList[0] to SoList[3] are read directly. With
        // the five-entry list this holds, so the block runs whenever nothing has loaded yet.
        if (!isLoad && SoList != null && SoList.length>=4) {
            try {
                TWFacadeFactory.loadDex(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + jarName);
                TWContextFacade mContext = TWFacadeFactory.createContextFacade();
                mContext.loadJNIModule(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + SoList[0]);
                mContext.loadJNIModule(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + SoList[1]);
                mContext.loadJNIModule(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + SoList[2]);
                mContext.loadJNIModule(savePath + File.separator + jarDir + File.separator + setSDKDirectory() + File.separator + SoList[3]);

                Log.w("JarLoader", "after init class = " + "landing");
                isLoad=true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return isLoad;
            } catch (Error e) {
                e.printStackTrace();
                return isLoad;
            }
        }
        // Reached once loading has already succeeded, giving true, or when the list has fewer than
        // four names, giving false.
        return isLoad;
    }

}
