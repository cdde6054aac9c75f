package com.velravik.sdk.http.annotation;

public class PortAnnotationParser {

    public static boolean isAnnotationPresent(Class<?> clazz) {
        return clazz.isAnnotationPresent(Port.class);
    }

    /**
     * Call only when isAnnotationPresent is true.
     */
    public static int getPort(Class<?> clazz) {
        return clazz.getAnnotation(Port.class).value();
    }
}
