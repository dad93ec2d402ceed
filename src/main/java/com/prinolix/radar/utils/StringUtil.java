package com.prinolix.radar.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return com.lib.xgromore.uitl.StringUtil.isEmpty(str);
    }

    /**
     * Turns each \\uXXXX escape into its character; other text stays as it is.
     */
    public static String unicodeDecode(String str) {
        return com.lib.xgromore.uitl.StringUtil.unicodeDecode(str);
    }

    /**
     * True when the JSON holds no parameters: null, blank, {} or [].
     */
    public static boolean jsonIsEmpty(String json) {
        if (json == null) return true;
        String trimmed = json.replaceAll("\\s", "");
        return trimmed.isEmpty() || trimmed.equals("{}") || trimmed.equals("[]");
    }
}
