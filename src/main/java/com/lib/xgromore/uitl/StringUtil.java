/*
 * String helpers: an empty check that treats null and zero length alike, and a decoder for escaped
 * Unicode characters left in text.
 */
package com.lib.xgromore.uitl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns each \\uXXXX escape into its character; other text stays as it is.
     */
    public static String unicodeDecode(String str) {
        if (str == null) return null;
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Example: the escape with digits 0041 parses as hex 41, that is 65, giving 'A';
            // quoteReplacement stops a decoded backslash or dollar sign being read by
            // appendReplacement as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
