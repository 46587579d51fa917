/*
 * Converts objects to and from JSON text with one shared Gson. fromJson gives null for null, empty
 * or malformed text instead of throwing.
 */
package com.ixvonex.extractor.dex.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonParseUtil {
    private static final Gson GSON = new Gson();

    private JsonParseUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The object [json] describes; null for empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
