/*
 * Static helpers to call a method, and to read or write a field, on an object by name, taking
 * parameter types and arguments where a call needs them. Every body, the public constructor
 * included, throws RuntimeException, so only the signatures exist to compile against and no call
 * succeeds at run time.
 */
package com.selnolix.android.kkui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public ReflectionUtils() {
        throw new RuntimeException("stub");
    }

    public static Object invokeMethod(final Object receiver,
            final String methodName, final Class<?>[] parameterTypes,
            final Object[] args) {
        throw new RuntimeException("stub");
    }

    public static Method getDeclaredMethod(Object object, String methodName,
            Class<?>... parameterTypes) {
        throw new RuntimeException("stub");
    }

    public static void setFieldValue(final Object object,
            final String fieldName, final Object value) {
        throw new RuntimeException("stub");
    }

    public static Object getFieldValue(final Object object,
            final String fieldName) {
        throw new RuntimeException("stub");
    }

    public static Field getDeclaredField(Object object, String propertyName) {
        throw new RuntimeException("stub");
    }

}
