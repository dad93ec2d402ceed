/*
 * Shows a short Toast through the application context and does nothing for empty text.
 */
package com.prinolix.radar.utils;

import android.widget.Toast;

import com.prinolix.radar.Application;

public class T {
    public static void showShort(String content) {
        if (StringUtil.isEmpty(content)) return;
        Toast.makeText(Application.getContext(), content, Toast.LENGTH_SHORT).show();
    }
}
