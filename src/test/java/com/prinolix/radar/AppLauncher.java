package com.prinolix.radar;

import android.content.Intent;

import com.prinolix.radar.ui.HostSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (not a test): Robolectric creates the Application from the manifest and launches the
 * launcher activity against the server stand-in; prints what the screen shows, then agrees to
 * the consent popup as a user would and prints the screen and the plugin's log.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Host.server();
        Host.startFileDownloader();
        Application app = Application.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HostSplashActivity> controller = Robolectric.buildActivity(HostSplashActivity.class, launch).setup();
        HostSplashActivity splash = controller.get();
        Host.runFor(3000);
        System.out.println("=== screen ===\n" + Host.screenText(splash));

        android.view.View agree = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null) agree = dialog.findViewById(R.id.btn_agree);
        }
        if (agree != null) {
            agree.performClick();
            System.out.println("=== tapped 同意 ===");
        }
        Host.runUntil(() -> Host.pluginCalls().contains("runApp"), 20000);
        System.out.println("=== screen ===\n" + Host.screenText(splash));
        System.out.println("=== plugin log ===");
        Host.pluginCalls().forEach(System.out::println);
    }
}
