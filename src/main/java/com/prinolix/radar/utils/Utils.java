/*
 * Mixed helpers for opening a URL in a browser, truncating decimal division, taking the last path
 * segment, reading the channel from manifest meta-data, and shutting the app down. They share no
 * state. startBrowser relies on isHttp and the T toast, and onAppDestory relies on
 * ActivityStackManager's activity stack.
 */
package com.prinolix.radar.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.prinolix.radar.Application;
import com.prinolix.radar.base.mvp.ActivityStackManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Utils {
public static void startBrowser(Context context, String url) {
        if (context == null || StringUtil.isEmpty(url)) return;
        if (!isHttp(url)) {
            T.showShort("启动浏览器失败：不是超链接");
            LogUtil.e("startBrowser: " + "启动浏览器失败：不是超链接");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static boolean isHttp(String url) {
        if (url.startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }


    //a/b
    public static String DivideString(String a, String b) {
        if (StringUtil.isEmpty(a)) {
            return "0";
        }
        if (a.equals("0")) {
            return "0";
        }
        BigDecimal bigDecimalA = new BigDecimal(a);
        // Keeps two decimals, rounding toward zero: "10"/"3" gives "3.33" and "-10"/"3" gives
        // "-3.33". Only the exact text "0" short-cuts, so "0.0" still divides and gives "0.00". A
        // zero b throws ArithmeticException and non-numeric text throws NumberFormatException.
        return bigDecimalA.divide(new BigDecimal(b), 2, RoundingMode.DOWN).toString();
    }

    public static String parseName(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return "";
        }
        // Returns the text after the last "/", e.g. "a/b/c.png" gives "c.png". A trailing slash
        // gives "", and text with no slash is returned as is.
        int pos = filePath.lastIndexOf("/");
        if (pos != -1) {
            return filePath.substring(pos + "/".length());
        }
        return filePath;
    }


      public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.size() == 0;
    }

    /**
     * 获取渠道号，取不到时返回 base
     *
     * @return
     */
    public static String getChannel(Context context) {
        String channel;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle throws NullPointerException here, which the catch also
            // turns into "base".
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (StringUtil.isEmpty(channel)) {
                channel = "base";
            }
        } catch (Exception e) {
            e.printStackTrace();
            channel = "base";
        }
        return channel;
    }

    /**
     * Finishes every activity in the manager's stack, kills each listed running process other than
     * this one, then kills this process, with System.exit as the final step.
     */
    public static void onAppDestory() {
        Stack<Activity> activityList = ActivityStackManager.getInstance().getActivityList();
        for (Activity activity : activityList) {
            activity.finish();
        }
        ActivityManager activityManager = (ActivityManager) Application.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }
}
