package com.melvetra.utils;

import dalvik.system.DexClassLoader;

class MyDexLassLoad extends DexClassLoader {
	final SmartLoadJar smartLoadJar;
	private String soPath = "";

	public MyDexLassLoad(SmartLoadJar owner, String jarpath,
			String dexOutputPath, String librarySearchPath, ClassLoader parent,
			String sopath) {
		super(jarpath, dexOutputPath, librarySearchPath, parent);
		smartLoadJar = owner;
		soPath = sopath;
	}

	// Every native library request resolves to the single configured .so path
	@Override
	public String findLibrary(String name) {
		return soPath;
	}
}
