package com.norbenex.smart.util;

import android.content.Context;

import com.melvetra.content.Constant;
import com.melvetra.utils.SmartLoadJar;
import com.norbenex.smart.core.NorbeNexConfig;

/**
 * Loads the LeCheng smart-home SDK (the downloaded ismartandroidlibDex.jar and its library under
 * files/jar/lecheng/) through SmartLoadJar and keeps its class loader in NorbeNexConfig.
 */
public final class NorbeNexUtil {

    private NorbeNexUtil() {
    }

    /** Same as loadDex: the loader is then in both NorbeNexConfig.classLoader and dexClassLoader. */
    public static void init(Context context) {
        loadDex(context);
    }

    /**
     * Loads the dex once (SmartLoadJar.checkLCjar does nothing when it is already loaded or the
     * files are not downloaded yet); both loaders stay null while the SDK is not there.
     */
    public static synchronized void loadDex(Context context) {
        if (Constant.LeCheng_dexClassLoader == null && context != null) {
            try {
                new SmartLoadJar(context).checkLCjar();
            } catch (Throwable e) {
                android.util.Log.e("NorbeNexUtil", "LeCheng SDK not loaded", e);
            }
        }
        NorbeNexConfig.classLoader = Constant.LeCheng_dexClassLoader;
        NorbeNexConfig.dexClassLoader = Constant.LeCheng_dexClassLoader;
    }
}
