package com.prinolix.radar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lib.xgromore.TTAdManagerHolder;
import com.prinolix.radar.base.mvp.ActivityStackManager;
import com.prinolix.radar.open.PlguinToHostAidl;
import com.prinolix.radar.utils.ContantsSpHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Android's part for tests and the launcher: the server stand-in behind the saved base URL, the
 * FileDownloader service binding Robolectric does not make, and a main looper that runs.
 */
public final class Host {
    /** The log tag of the stand-in plugin, which logs each call the host makes. */
    public static final String PLUGIN_TAG = "IndexPlugin";
    private static AppServer server;

    private Host() {
    }

    /**
     * A fresh process (no activities or once-per-process flags left by an earlier test in this
     * JVM) and a fresh server stand-in (the previous one stopped) behind the saved base URL.
     */
    public static AppServer server() throws Exception {
        ActivityStackManager.getInstance().getActivityList().clear();
        PlguinToHostAidl.privateInitFlag = false;
        TTAdManagerHolder.sInit = false;
        if (server != null) server.stop();
        server = AppServer.start();
        ContantsSpHelper.saveBaseUrl(server.baseUrl());
        return server;
    }

    /**
     * Starts FileDownloader's in-process service, which Robolectric does not do; it connects
     * itself to FileDownloader when started. Its callbacks go one message each: a batch pending
     * on the main looper would be lost when Robolectric clears the looper after a test, and
     * FileDownloader (a singleton for the JVM) would wait for it ever after.
     */
    public static void startFileDownloader() {
        FileDownloader.disableAvoidDropFrame();
        Intent intent = new Intent(Application.getInstance(), FileDownloadService.SharedMainProcessService.class);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Runs the main looper (its clock included) until done or the time is up; true when done.
     */
    public static boolean runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Runs the main looper for about that long.
     */
    public static void runFor(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /**
     * What the stand-in plugin was asked so far, in order.
     */
    public static List<String> pluginCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PLUGIN_TAG)) calls.add(item.msg);
        return calls;
    }

    /**
     * The visible texts of the activity and of its shown dialogs, one per line.
     */
    public static String screenText(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                lines.add("[dialog]");
                collect(dialog.getWindow().getDecorView(), lines);
            }
        }
        return String.join("\n", lines);
    }

    /**
     * The visible texts under a view, one per line.
     */
    public static String texts(View view) {
        List<String> lines = new ArrayList<>();
        collect(view, lines);
        return String.join("\n", lines);
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), lines);
        }
    }
}
