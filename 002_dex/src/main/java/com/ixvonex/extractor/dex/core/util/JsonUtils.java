/*
 * Every gson read goes through member, which turns a null object, a null key, an absent key or a
 * JSON null into null. Each typed getter then checks the element's kind and falls back to its
 * default. Many methods are aliases for one implementation, so changing a base read changes all of
 * its aliases. findValue is the only read that searches below the top level.
 */
package com.ixvonex.extractor.dex.core.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of gson (and a few org.json) objects: a missing member, a JSON null or a value of
 * the wrong kind gives the default ("" for strings, 0, false, null for objects and arrays).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Because JSON null becomes Java null here, every getter treats a present null like a missing
     * key.
     */
    private static JsonElement member(JsonObject object, String key) {
        if (object == null || key == null) return null;
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getString(JsonObject object, String key) {
        return getString(object, key, "");
    }

    /**
     * Any primitive is turned into text, so the number 5 gives "5". Objects and arrays give the
     * default, not their JSON text.
     */
    public static String getString(JsonObject object, String key, String defaultValue) {
        JsonElement element = member(object, key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    /** The member as it is (object, array or primitive), null when missing. */
    public static JsonElement getValue(JsonObject object, String key) {
        return member(object, key);
    }

    public static JsonElement getRawValue(JsonObject object, String key) {
        return member(object, key);
    }

    public static JsonElement getElement(JsonObject object, String key) {
        return member(object, key);
    }

    /** The first member named [key] found in [object] or in the objects and arrays under it. */
    public static JsonElement findValue(JsonElement element, String key) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonElement direct = member(object, key);
            if (direct != null) return direct;
            for (String name : object.keySet()) {
                JsonElement found = findValue(object.get(name), key);
                if (found != null) return found;
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                JsonElement found = findValue(item, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static int getInt(JsonObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement element = member(object, key);
        // A string primitive such as "12" reads as 12. "12a" makes getAsInt throw
        // NumberFormatException, which is caught and gives the default.
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JsonObject object, String key) {
        return getBoolean(object, key, false);
    }

    public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        JsonElement element = member(object, key);
        // Only the text "true", in any letter case, reads as true. A string "yes" or the number 1
        // gives false, not the default.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject object, String key) {
        JsonElement element = member(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject getObject(JsonObject object, String key) {
        return getJsonObject(object, key);
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement element = member(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonArray getArray(JsonObject object, String key) {
        return getJsonArray(object, key);
    }

    public static boolean isNullOrEmpty(JsonObject object) {
        return object == null || object.size() == 0;
    }

    /**
     * The org.json and gson overloads share names. So in Java a bare null argument matches both
     * and needs a cast to compile.
     */
    public static boolean isObjectNullOrEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }

    public static boolean isObjectNullOrEmpty(JsonObject object) {
        return isNullOrEmpty(object);
    }

    public static boolean isJsonNullOrEmpty(JSONObject object) {
        return isObjectNullOrEmpty(object);
    }

    public static boolean isEmpty(JSONObject object) {
        return isObjectNullOrEmpty(object);
    }

    public static boolean isEmpty(JsonObject object) {
        return isNullOrEmpty(object);
    }

    public static boolean isArrayNullOrEmpty(JsonArray array) {
        return array == null || array.size() == 0;
    }

    public static boolean isArrayNullOrEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isArrayEmpty(JSONArray array) {
        return isArrayNullOrEmpty(array);
    }

    public static String optString(JSONObject object, String key) {
        // A null object gives "", just as a missing key does.
        return object == null ? "" : object.optString(key);
    }

    public static boolean optBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    /** The text of a paging object, "" for none: what a page's params carry as "nextPage". */
    public static String toJsonString(JsonObject object) {
        // An empty object gives "", the same as null, so callers see no next page either way.
        // {"token":"x"} gives its compact JSON text.
        return isNullOrEmpty(object) ? "" : object.toString();
    }

    public static String getNextPage(JsonObject object) {
        return toJsonString(object);
    }

    public static String encodeParams(JsonObject object) {
        return toJsonString(object);
    }
}
