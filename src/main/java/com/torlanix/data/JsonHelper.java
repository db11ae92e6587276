/*
 * Turns objects into JSON text and back through a single shared Gson instance.
 */
package com.torlanix.data;

import com.google.gson.Gson;

/**
 * The app's one Gson instance, for the web API and the caches.
 */
public final class JsonHelper {
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // Fields absent from the JSON keep the values they get at construction.
        return GSON.fromJson(json, type);
    }
}
