/*
 * Json implementation backed by one Gson instance built with HTML escaping off, so characters such
 * as < > & stay literal in the produced JSON.
 */
package com.velravik.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonImpl extends Json {

    public Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    @Override
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    @Override
    public <T> T toObject(String jsonSrc, Class<T> clazz) {
        return gson.fromJson(jsonSrc, clazz);
    }

    @Override
    public <T> T toObject(byte[] jsonSrc, Class<T> clazz) {
        // The bytes are decoded with the platform default charset before Gson parses them.
        return gson.fromJson(new String(jsonSrc), clazz);
    }

}
