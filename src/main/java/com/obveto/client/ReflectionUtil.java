package com.obveto.client;

import java.lang.reflect.Field;

/** Reads fields by name (ThreadUtil uses it to find the task inside a thread pool's queued FutureTask). */
public class ReflectionUtil {

    private ReflectionUtil() {
    }

    /** The value of the named field of the object (declared in its class or a superclass); null when unreadable. */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
