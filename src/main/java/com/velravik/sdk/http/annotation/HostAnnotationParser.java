package com.velravik.sdk.http.annotation;

public class HostAnnotationParser {

    public static boolean isAnnotationPresent(Class<?> clazz) {
        return clazz.isAnnotationPresent(Host.class);
    }

    /**
     * Call only when isAnnotationPresent is true.
     */
    public static String getHostString(Class<?> clazz) {
        return clazz.getAnnotation(Host.class).value();
    }
}
