/*
 * Wraps one shared Gson instance, configured with HTML escaping disabled, with helpers for string
 * maps, untyped values and Params.
 */
package com.veldevel.ocp.selfcure.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldevel.ocp.selfcure.common.Params;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtil {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type stringStringMapJsonType = new TypeToken<Map<String, String>>() {}.getType();
    private static final Type stringObjectMapJsonType = new TypeToken<Map<String, Object>>() {}.getType();

    public static Params toParams(String json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = gson.fromJson(json, stringStringMapJsonType);
        return new Params(map);
    }

    public static Map<String, String> toStringStringMap(String json) {
        return gson.fromJson(json, stringStringMapJsonType);
    }

    public static Map<String, Object> toStringObjectMap(String json) {
        // Numbers in the result come back as Double, as Gson does for untyped values, so 5 reads
        // as 5.0.
        return gson.fromJson(json, stringObjectMapJsonType);
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json) {
        // Returns Gson's untyped form (maps, lists, Double, String or Boolean), cast unchecked to
        // the caller's type.
        return (T) gson.fromJson(json, Object.class);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String fromParams(Params params) {
        if (params == null) {
            // A null Params is written as the JSON literal null.
            return gson.toJson(null);
        }
        return gson.toJson(params.toMap());
    }

    public static Gson gson() {
        return gson;
    }
}
