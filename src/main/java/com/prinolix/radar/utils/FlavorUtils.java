/*
 * Answers build-flavor checks by comparing against the fixed name from getFlavorName. Also fills
 * every "&appname&" marker in a text with the app_name string resource.
 */
package com.prinolix.radar.utils;

import android.content.Context;

import com.prinolix.radar.R;

public class FlavorUtils {
    public static String getFlavorName() {
        return "jvduoduo46";
    }

    public static String convertName(Context context, String value) {
        return value.replaceAll("&appname&", context.getResources().getString(R.string.app_name));
    }

    public static boolean isFlavor_dyld() {
        return "dyld".equals(getFlavorName());
    }

    public static boolean isFlavor_taimz_read43() {
        return "taimz_read43".equals(getFlavorName());
    }
}
