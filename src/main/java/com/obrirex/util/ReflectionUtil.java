/*
 * Reads fields, calls static methods without arguments and builds objects through reflection,
 * forcing access to private members. getFieldValue walks up the class chain until some class
 * declares the field. Every failure ends in null, so a caller cannot tell a null value from a
 * failure.
 */
package com.obrirex.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具；失败时返回 null，不抛出异常
 */
public class ReflectionUtil {

    private ReflectionUtil() {
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static Object invokeStatic(String className, String methodName) {
        try {
            // Only methods without parameters are found. An instance method fails on the null
            // receiver and gives null.
            Method method = Class.forName(className).getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T create(Class<T> clazz, Class<?>[] paramTypes, Object[] args) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            // Exceptions thrown by the constructor itself also land below and give null after the
            // stack trace is printed.
            return constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
