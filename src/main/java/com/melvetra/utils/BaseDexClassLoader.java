/*
 * Loads classes from the given dex or jar path through DexClassLoader, but answers every native
 * library lookup with the one soPath given at construction, which may be null.
 */
package com.melvetra.utils;

import dalvik.system.DexClassLoader;

public class BaseDexClassLoader extends DexClassLoader {

    final SmartDexLoaderUtil owner;

    private String soPath = null;

    public BaseDexClassLoader(SmartDexLoaderUtil loaderUtil, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, String soPath) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.owner = loaderUtil;
        this.soPath = soPath;
    }



    // 无论请求哪个库，都返回指定的 so 路径
    @Override
    public String findLibrary(String name) {
        return soPath;
    }
}
