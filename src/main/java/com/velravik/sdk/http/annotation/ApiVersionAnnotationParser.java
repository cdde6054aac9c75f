package com.velravik.sdk.http.annotation;

public class ApiVersionAnnotationParser {

    /**
     * The interface's ApiVersion, or null when it has none.
     */
    public static ApiVersion.Version getApiVersion(Class<?> clazz) {
        ApiVersion apiVersion = clazz.getAnnotation(ApiVersion.class);
        return apiVersion != null ? apiVersion.value() : null;
    }
}
