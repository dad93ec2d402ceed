package com.prinolix.radar.utils;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static String object2JsonStr(Object object) {
        return GSON.toJson(object);
    }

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
