/*
 * Gson helpers for the app: serialising any object with a fresh Gson on each call, and parsing
 * through the ad library's helper.
 */
package com.prinolix.radar.utils;

import com.google.gson.Gson;

public class GsonHelper {

    public static String object2JsonStr(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Null for empty or unreadable JSON.
     */
    public static <T> T convertEntity(String json, Class<T> clazz) {
        return com.lib.xgromore.uitl.GsonHelper.convertEntity(json, clazz);
    }
}
