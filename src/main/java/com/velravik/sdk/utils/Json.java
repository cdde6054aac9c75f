package com.velravik.sdk.utils;

/**
 * JSON conversion used across the SDK. get() gives the one shared implementation (GsonImpl).
 */
public abstract class Json {

    public static volatile Json INSTANCE;

    public static Json get() {
        if (INSTANCE == null) {
            synchronized (Json.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GsonImpl();
                }
            }
        }
        return INSTANCE;
    }

    public abstract String toJson(Object obj);

    public abstract <T> T toObject(String jsonSrc, Class<T> clazz);

    public abstract <T> T toObject(byte[] jsonSrc, Class<T> clazz);
}
