/*
 * Creates facade implementations by loading classes by name from a dex file at runtime. loadDex
 * must run first: it stores a DexClassLoader in the shared static loader and initialises the
 * context facade. Each create method passes its interface and implementation class name to
 * loadClass, which returns a new instance on every call.
 */
package com.meldelin.ipcplatform.facade.factory;

import android.content.Context;

import com.meldelin.ipcplatform.facade.TWBindFacade;
import com.meldelin.ipcplatform.facade.TWContextFacade;
import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.TWPlayFacade;
import com.meldelin.ipcplatform.facade.TWPushFacade;
import com.meldelin.ipcplatform.facade.TWRecordPlayFacade;
import com.meldelin.ipcplatform.facade.TWUserFacade;
import com.meldelin.ipcplatform.facade.TWUserFacade4Third;
import com.meldelin.ipcplatform.facade.util.TWApplication;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * TW Facade Factory
 * ClassName: TWFacadeFactory <br/>
 * Function: Construct all facades<br/>
 *
 */
public final class TWFacadeFactory {

    public static TWPushFacade createPushFacade() {
        return loadClass(TWPushFacade.class, "com.meldelin.ipcplatform.support.ct.PushFacadeImpl");
    }

    public static TWPlayFacade createPlayFacade() {
        return loadClass(TWPlayFacade.class, "com.meldelin.ipcplatform.support.ct.PlayFacadeImpl");
    }

    public static TWDeviceFacade createDeviceFacade() {
        return loadClass(TWDeviceFacade.class, "com.meldelin.ipcplatform.support.ct.DeviceFacadeImpl");
    }

    public static TWBindFacade createBindFacade() {
        return loadClass(TWBindFacade.class, "com.meldelin.ipcplatform.support.ct.BindFacadeImpl");
    }

    public static TWUserFacade createUserFacade() {
        return loadClass(TWUserFacade.class, "com.meldelin.ipcplatform.support.ct.UserFacadeImpl");
    }

    public static TWUserFacade4Third createUserThirdFacade() {
        return loadClass(TWUserFacade4Third.class, "com.meldelin.ipcplatform.support.ct.UserFacade4ThirdImpl");
    }

    public static TWRecordPlayFacade createRecordPlayFacade() {
        return loadClass(TWRecordPlayFacade.class, "com.meldelin.ipcplatform.support.ct.RecordPlayFacadeImpl");
    }

    /**
     * Shared by all create methods; it is null until loadDex runs, and a later loadDex replaces it
     * without touching facades already created.
     */
    private static DexClassLoader loader;

    public static void loadDex(String dexPath) {
        File dexInternalStoragePath = new File(dexPath);
        final File optimizedDexOutputPath = TWApplication.getInstance().getDir("dex", Context.MODE_PRIVATE);
        // The parent is the application class loader, so facade interfaces resolve to the caller's
        // own classes and the loaded implementations match them.
        loader = new DexClassLoader(dexInternalStoragePath.getAbsolutePath(), optimizedDexOutputPath.getAbsolutePath(), null, TWApplication.getInstance().getClassLoader());
        // The context facade is initialised straight after the loader is set.
        createContextFacade().init();
    }

    public static TWContextFacade createContextFacade() {
        return loadClass(TWContextFacade.class, "com.meldelin.ipcplatform.support.ct.ContextFacadeImpl");
    }

    /**
     * The cast to T is unchecked, so a class that does not implement clazz only fails where the
     * caller uses the result.
     */
    private static <T> T loadClass(Class<T> clazz, String className) {
        // Any create call made before loadDex throws here.
        if (loader == null) {
            throw new RuntimeException("Must be call loadDex().");
        }
        Class<?> loadClass = null;
        try {
            loadClass = loader.loadClass(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lookup failure is printed above and reported here as a RuntimeException that names the
        // class.
        if (loadClass == null) {
            throw new RuntimeException("Not class found '" + className + "'");
        }
        // Needs an accessible no-argument constructor; if instantiation throws, the trace is
        // printed and null is returned.
        try {
            return (T) loadClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
