package com.prinolix.radar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinolix.radar.Application;

/**
 * SharedPreferences 工具类
 */
public class SharedPrefUtils {

    /**
     * Each card is its own private preferences file. Application.getContext() must be ready before
     * any call.
     */
    private static SharedPreferences getSharedPreferences(String card) {
        return Application.getContext().getSharedPreferences(card, Context.MODE_PRIVATE);
    }

    /**
     * get boolean data from specific card
     *
     * @param card    the card to save to
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getFromPrefsBool(String card, String key, boolean defaultValue) {
        SharedPreferences settings = getSharedPreferences(card);
        return settings.getBoolean(key, defaultValue);

    }

    /**
     * save boolean data to specific card.
     *
     * @param card
     * @param key
     * @param values
     */
    public static void setSaveBool(String card, String key, boolean values) {
        SharedPreferences settings = getSharedPreferences(card);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, values);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        // Every setter here behaves this way.
        editor.commit();
    }

    /**
     * get String data from specific card
     *
     * @param card    the card to save to
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getFromPrefsString(String card, String key, String defaultValue) {
        SharedPreferences settings = getSharedPreferences(card);
        return settings.getString(key, defaultValue);
    }

    /**
     * save String data to specific card.
     *
     * @param card
     * @param key
     * @param values
     */
    public static void setSaveString(String card, String key, String values) {
        SharedPreferences settings = getSharedPreferences(card);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, values);
        // A null value is stored as null. Later reads then return null instead of the default.
        editor.commit();
    }

    /**
     * get int data from specific card
     *
     * @param card    the card to save to
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getFromPrefsInt(String card, String key, int defaultValue) {
        SharedPreferences settings = getSharedPreferences(card);
        return settings.getInt(key, defaultValue);
    }

    /**
     * save int data to specific card
     *
     * @param card
     * @param key
     * @param values
     */
    public static void setSaveInt(String card, String key, int values) {
        SharedPreferences settings = getSharedPreferences(card);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, values);
        editor.commit();
    }

    /**
     * remove value by specific card & key
     *
     * @param card
     * @param key
     */
    public static void removeFromPrefs(String card, String key) {
        SharedPreferences settings = getSharedPreferences(card);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        // Removing a key that is absent changes nothing.
        editor.commit();
    }

    /**
     * clear the card.
     *
     * @param card
     */
    public static void clear(String card) {
        SharedPreferences settings = getSharedPreferences(card);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // apply() writes to disk asynchronously, unlike the commit() used by the other writers.
        // The in-memory values are cleared immediately, so reads right after already see them
        // gone.
        editor.apply();
    }

}
