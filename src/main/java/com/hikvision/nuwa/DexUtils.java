package com.hikvision.nuwa;

import java.lang.reflect.Array;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 把下载的dex放到应用类加载器的最前面，应用代码就能直接用到其中的类。
 * 应用的类加载器不是dex加载器时（它经由父加载器已能找到这些类），不做改动
 */
public class DexUtils {

	public static void injectDexAtFirst(DexClassLoader dexClassLoader) throws NoSuchFieldException, IllegalAccessException {
		ClassLoader appLoader = DexUtils.class.getClassLoader();
		if (!(appLoader instanceof BaseDexClassLoader) || dexClassLoader == null) {
			return;
		}
		Object appPathList = getPathList(appLoader);
		Object appElements = getDexElements(appPathList);
		Object newElements = getDexElements(getPathList(dexClassLoader));
		int newLength = Array.getLength(newElements);
		int appLength = Array.getLength(appElements);
		Object all = Array.newInstance(appElements.getClass().getComponentType(), newLength + appLength);
		for (int i = 0; i < newLength; i++) {
			Array.set(all, i, Array.get(newElements, i));
		}
		for (int i = 0; i < appLength; i++) {
			Array.set(all, newLength + i, Array.get(appElements, i));
		}
		ReflectionUtils.setField(appPathList, appPathList.getClass(), "dexElements", all);
	}

	private static Object getPathList(Object loader) throws NoSuchFieldException, IllegalAccessException {
		return ReflectionUtils.getField(loader, BaseDexClassLoader.class, "pathList");
	}

	private static Object getDexElements(Object pathList) throws NoSuchFieldException, IllegalAccessException {
		return ReflectionUtils.getField(pathList, pathList.getClass(), "dexElements");
	}
}
