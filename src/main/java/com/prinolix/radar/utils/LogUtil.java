/*
 * Writes debug-only, error-level logs whose tag names the calling class, line and method. Both e
 * overloads decode the text with StringUtil.unicodeDecode, then getStackTraceText finds the caller
 * on the current stack and passes the built tag to Log, which splits long messages into pieces.
 * Nothing is written when Application.isDebug() is false or the text is blank.
 */
package com.prinolix.radar.utils;

import android.text.TextUtils;
import android.util.Log;

import com.prinolix.radar.Application;

public class LogUtil {
    private static void getStackTraceText(String text) {
        if (!Application.isDebug()) return;
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) return;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            String className = stackTraceElements[i].getClassName();
            String methodName = stackTraceElements[i].getMethodName();
            if (!TextUtils.equals(className, LogUtil.class.getName())) continue;
            // The first LogUtil frame is getStackTraceText itself and the next is the e overload,
            // so i + 2 is the code that called e; reaching getStackTraceText by another path would
            // point at a different frame.
            String callerClassName = stackTraceElements[i + 2].getClassName();
            String callerMethodName = stackTraceElements[i + 2].getMethodName();
            String callerLineNumber = String.valueOf(stackTraceElements[i + 2].getLineNumber());
            if (callerClassName.contains(".")) {
                // Only the simple class name after the last dot goes into the tag, e.g.
                // "com.a.Foo" becomes "Foo".
                String tmp = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);
                String newTag = String.format("Vod-Host[%s,%s,%s]", tmp, callerLineNumber, callerMethodName);
                Log(newTag, text);
            } else {
                String newTag = String.format("Vod-Host[%s,%s,%s]", callerClassName, callerLineNumber, callerMethodName);
                Log(newTag, text);
            }
            break;
        }
    }

    public static void Log(String tag, String msg) {
        // Chunk size shrinks by the tag length, e.g. a 30-character tag gives 1971-character
        // pieces; every piece is written at error level.
        int max_str_length = 2001 - tag.length();
        //超过单条长度上限时分段输出
        while (msg.length() > max_str_length) {
            Log.e(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.e(tag, msg);
    }

    public static void e(String text) {
        getStackTraceText(StringUtil.unicodeDecode(text));
    }

    public static void e(String tag, String value) {
        getStackTraceText(tag + "---" + StringUtil.unicodeDecode(value));
    }

}
