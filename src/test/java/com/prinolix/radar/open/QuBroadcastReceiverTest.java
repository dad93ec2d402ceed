/*
 * Drives the receiver the running plugin listens on by sending broadcasts to the package name plus
 * ".receiver" once the splash has started the plugin, and checks what each result code does.
 * EXIT_TRAP is installed only around the broadcasts, so each System.exit call is counted in exits
 * instead of ending the JVM. The alarm shadow shows whether a relaunch was scheduled. The phases
 * share the exit counter and the same splash, so their order matters: the counts 0, 1 and 2 only
 * hold in this sequence.
 */
package com.prinolix.radar.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.utils.SettingSpHelper;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

/** Broadcasts from the plugin on "<package>.receiver", registered when the plugin starts. */
@RunWith(RobolectricTestRunner.class)
public class QuBroadcastReceiverTest {
    /**
     * Static so the static EXIT_TRAP can raise it; it carries across the three broadcast phases,
     * which expect 0, then 1, then 2.
     */
    private static volatile int exits;

    /** Traps System.exit: the process would end there. */
    private static final SecurityManager EXIT_TRAP = new SecurityManager() {
        @Override
        public void checkExit(int status) {
            exits++;
            // Throwing makes System.exit fail in its caller instead of halting the runtime, so the
            // test keeps running after the receiver asks to exit.
            throw new SecurityException("exit trapped");
        }

        // Left empty so every other permission check passes and only exits are intercepted.
        @Override
        public void checkPermission(Permission perm) {
        }
    };

    private static boolean logged(String message) {
        // ShadowLog keeps every Log call of the test; the message must match exactly, a substring
        // is not enough.
        return ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg));
    }

    @Test
    public void codesFromThePlugin() throws Exception {
        Host.server();
        // Consent is saved and the plugin jar installed before the splash starts, so the splash
        // can run the plugin at once; waiting for runApp makes sure the receiver is registered
        // before any broadcast is sent.
        SettingSpHelper.savePrivacyPolicyRead();
        RePlugin.install("target/plugin/index.jar");
        HostSplashActivity splash = Robolectric.buildActivity(HostSplashActivity.class).setup().get();
        assertTrue(Host.runUntil(() -> Host.pluginCalls().contains("runApp"), 10000));
        Application app = Application.getInstance();
        String action = app.getPackageName() + ".receiver";
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Set only after the plugin is running, and cleared in finally even when an assert fails,
        // so the trap does not stay installed for other tests.
        System.setSecurityManager(EXIT_TRAP);
        try {
            // A broadcast without the code extra and the two init codes must only log: no finish,
            // no exit and no alarm.
            app.sendBroadcast(new Intent(action));
            app.sendBroadcast(new Intent(action).putExtra(MKSDKResultCode.CODE, MKSDKResultCode.INIT_SUCCESS));
            app.sendBroadcast(new Intent(action).putExtra(MKSDKResultCode.CODE, MKSDKResultCode.INIT_FAIL));
            // Waits 300 ms so the queued broadcasts are handled before the checks.
            Host.runFor(300);
            assertTrue(logged("初始化成功") && logged("初始化失败"));
            assertFalse(splash.isFinishing());
            assertEquals(0, exits);
            assertEquals(null, alarms.getNextScheduledAlarm());

            long now = System.currentTimeMillis();
            // ON_RESTART must schedule an RTC alarm 1 to 2 seconds after now that relaunches
            // HostSplashActivity, then exit once; with now taken before the send, a trigger at now
            // + 1000 passes and one at now + 2000 fails.
            app.sendBroadcast(new Intent(action).putExtra(MKSDKResultCode.CODE, MKSDKResultCode.ON_RESTART));
            Host.runFor(300);
            ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC, restart.getType());
            assertTrue(restart.getTriggerAtMs() - now >= 1000 && restart.getTriggerAtMs() - now < 2000);
            // getSavedIntent reads the intent inside the alarm's PendingIntent.
            Intent relaunch = shadowOf(restart.operation).getSavedIntent();
            assertEquals(HostSplashActivity.class.getName(), relaunch.getComponent().getClassName());
            assertEquals(1, exits);
            assertFalse(splash.isFinishing());

            // ON_DESTORY must finish the splash and exit again, bringing the count to 2.
            app.sendBroadcast(new Intent(action).putExtra(MKSDKResultCode.CODE, MKSDKResultCode.ON_DESTORY));
            Host.runFor(300);
            assertTrue(splash.isFinishing());
            assertEquals(2, exits);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
