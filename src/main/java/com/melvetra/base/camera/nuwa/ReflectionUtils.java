/*
 * Reads and writes one named field by reflection, turning off access checks with setAccessible so
 * private fields can be reached.
 */
package com.melvetra.base.camera.nuwa;

import java.lang.reflect.Field;

/**
 *	反射工具类
 */
public class ReflectionUtils {
    public static Object getField(Object object, Class<?> clazz, String fieldName)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
    {
        // getDeclaredField searches only clazz itself, not its superclasses, so clazz must be the
        // class that declares the field; object may be null when the field is static.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    public static void setField(Object object, Class<?> clazz, String fieldName, Object value)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
    {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(object, value);
    }

}
