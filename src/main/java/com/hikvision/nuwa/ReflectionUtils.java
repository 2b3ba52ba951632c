/*
 * Reads and writes a named field of a given class by reflection, forcing access so that private
 * fields work too.
 */
package com.hikvision.nuwa;

import java.lang.reflect.Field;

public class ReflectionUtils {
	public static Object getField(Object obj, Class<?> cl, String field) throws IllegalAccessException, NoSuchFieldException {
		// getDeclaredField searches only cl itself, not its superclasses, and an unknown name
		// throws NoSuchFieldException.
		Field declaredField = cl.getDeclaredField(field);
		declaredField.setAccessible(true);
		return declaredField.get(obj);
	}

	public static void setField(Object obj, Class<?> cl, String field, Object value) throws IllegalAccessException, NoSuchFieldException {
		Field declaredField = cl.getDeclaredField(field);
		declaredField.setAccessible(true);
		declaredField.set(obj, value);
	}
}
