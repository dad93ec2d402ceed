/*
 * Reads and writes single boolean, string and int entries in an app-private SharedPreferences file
 * named by the card argument. The file is looked up again on every call through the application
 * from XGromoreUtil.get(), so that must be initialised first. The set and remove methods save with
 * commit(), blocking until written, while clear() saves with apply(), which writes in the
 * background.
 */
package com.lib.xgromore.uitl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.xgromore.XGromoreUtil;

/**
 * SharedPreferences 持久化存储
 */


public class SharedPrefUtils {

    /**
     * The card is the preferences file name; different cards keep separate key spaces.
     */
    private static SharedPreferences getSharedPreferences(String card) {
        return XGromoreUtil.get().getApplication().getSharedPreferences(
                card, Context.MODE_PRIVATE);
    }

    public static boolean getFromPrefsBool(String card, String key, boolean values) {
        SharedPreferences prefs = getSharedPreferences(card);
        // Returns the given default when the key is absent; a key stored under another type makes
        // the getter throw ClassCastException.
        return prefs.getBoolean(key, values);
    }

    public static void setSaveBool(String card, String key, boolean values) {
        SharedPreferences prefs = getSharedPreferences(card);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, values);
        // commit() writes synchronously and returns a success flag, which is ignored here, so
        // failed writes go unnoticed.
        editor.commit();
    }

    public static String getFromPrefsString(String card, String key,  String value) {
        SharedPreferences prefs = getSharedPreferences(card);
        return prefs.getString(key, value);
    }

    public static void setSaveString(String card, String key, String values) {
        SharedPreferences prefs = getSharedPreferences(card);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, values);
        editor.commit();
    }

    public static int getFromPrefsInt(String card,String key, int value) {
        SharedPreferences prefs = getSharedPreferences(card);
        return prefs.getInt(key, value);
    }

    public static void setSaveInt(String card, String key, int values) {
        SharedPreferences prefs = getSharedPreferences(card);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, values);
        editor.commit();
    }

    public static void removeFromPrefs(String card,String key) {
        SharedPreferences prefs = getSharedPreferences(card);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clear(String card) {
        SharedPreferences.Editor edit = getSharedPreferences(card).edit();
        edit.clear();
        // apply() returns at once, so a read straight after sees the cleared in-memory state, but
        // the disk write may still be pending.
        edit.apply();
    }
}
