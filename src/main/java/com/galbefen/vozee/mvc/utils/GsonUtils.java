package com.galbefen.vozee.mvc.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to beans with Gson; a reply that does not parse gives null.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
