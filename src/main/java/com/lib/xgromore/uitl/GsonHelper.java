/*
 * Parses JSON into a class through one shared Gson instance, giving null instead of throwing for
 * null, empty or malformed input.
 */
package com.lib.xgromore.uitl;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    /**
     * Null for empty or unreadable JSON.
     */
    public static <T> T convertEntity(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
