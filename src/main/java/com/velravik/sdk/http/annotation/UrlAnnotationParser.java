package com.velravik.sdk.http.annotation;

public class UrlAnnotationParser {

    public static boolean isAnnotationPresent(Class<?> clazz) {
        return clazz.isAnnotationPresent(Url.class);
    }

    /**
     * Call only when isAnnotationPresent is true.
     */
    public static String getUrlString(Class<?> clazz) {
        return clazz.getAnnotation(Url.class).value();
    }
}
