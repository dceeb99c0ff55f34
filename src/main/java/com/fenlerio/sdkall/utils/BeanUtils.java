package com.fenlerio.sdkall.utils;

import java.lang.reflect.Field;

public class BeanUtils {

    /**
     * Sets the named field, private ones included, declared on the object's class or any
     * superclass. Does nothing (logs) when no such field exists.
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        // Starts from the runtime class, so a subclass field hides a superclass field of the same
        // name.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                // A value of the wrong type throws IllegalArgumentException, which is not caught
                // here.
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
        }
        LogUtil.log("setFieldValue: no field " + fieldName + " in " + object.getClass().getName());
    }
}
