/*
 * Reads a named int field from a class, returning -1 when any exception is thrown.
 */
package com.smart.db;

import java.lang.reflect.Field;

public class ReflectUtil {

    public static int getStaticInt(String name, Class<?> clazz) {
        Field field;
        try {
            field = clazz.getDeclaredField(name);
            // For a static field the instance argument is ignored, so the Field object itself
            // serves.
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
