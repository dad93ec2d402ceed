/*
 * Writes debug messages to logcat at error level. Each tag names the class, line and method that
 * called e(), read from the current thread's stack trace. Messages longer than one logcat entry
 * are split into several entries under the same tag.
 */
package com.lib.xgromore.uitl;

import android.text.TextUtils;
import android.util.Log;

/**
 * 打印信息
 */

public class LogUtil {

    /**
     * Gates only the e() overloads; calling Log() directly prints even when this is false.
     */
    public static boolean LOG_ENABLE = false;

    private static void getStackTraceText(String text) {
        if (!LOG_ENABLE) {
            return;
        }
        if (StringUtil.isEmpty(text)) {
            text = text + " ";
        }

        // Walks the stack to the first LogUtil frame, which is this method. One frame further up
        // is the e() overload, and two frames up is the code that asked to log.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement e = stackTrace[i];
            String className = e.getClassName();
            String methodName = e.getMethodName();
            if (TextUtils.equals(className, LogUtil.class.getName())) {
                String logMethodClassName = stackTrace[i + 2].getClassName();
                String logMethodName = stackTrace[i + 2].getMethodName();
                String logMethodLineNumber = String.valueOf(stackTrace[i + 2].getLineNumber());
                if (logMethodClassName.contains(".")) {
                    // Keeps only the simple class name, e.g. "com.a.Foo" becomes "Foo", giving a
                    // tag like "Vod-Plugin[Foo,42,bar]".
                    logMethodClassName = logMethodClassName.substring(logMethodClassName.lastIndexOf(".") + 1);
                    String sb = String.format("Vod-Plugin[%s,%s,%s]", logMethodClassName, logMethodLineNumber, logMethodName);
                    Log(sb, text);
                } else {
                    String sb = String.format("Vod-Plugin[%s,%s,%s]", logMethodClassName, logMethodLineNumber, logMethodName);
                    Log(sb, text);
                }
                return;
            }
        }

    }

    public static void Log(String tag, String msg) {
        // The chunk size shrinks as the tag grows. A 31-character tag gives 1970, so a
        // 4000-character message prints as 1970, 1970 and 60 characters.
        final int max_str_length = 2001 - tag.length();
        //超过单条长度上限时分段打印
        while (msg.length() > max_str_length) {
            Log.e(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        getStackTraceText(StringUtil.unicodeDecode(msg));
    }

    /**
     * The tag is folded into the message text, because the real logcat tag is always the
     * caller-location tag.
     */
    public static void e(String tag, String msg) {
        getStackTraceText(tag + "---" + StringUtil.unicodeDecode(msg));
    }
}
